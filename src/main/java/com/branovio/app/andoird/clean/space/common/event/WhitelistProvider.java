/*
 * Builds a set of package names that the rest of the program can check a package against.
 */
package com.branovio.app.andoird.clean.space.common.event;

import java.util.HashSet;
import java.util.Set;

public class WhitelistProvider {
    /**
     * Each call builds and fills a new HashSet, so a caller can add to or remove from the result
     * without changing what the next caller gets, at the cost of rebuilding the whole set every
     * time.
     */
    public static Set<String> getWhitelist() {
        // A HashSet keeps no order, so iterating the result does not follow the alphabetical order
        // of the calls below, and contains checks take expected constant time.
        Set<String> whitelist = new HashSet<>();

        // Matching uses exact String equality, so it is case-sensitive and needs the full package
        // name; a prefix or a differently cased name finds no entry.
        whitelist.add("cn.ledongli.ldl");
        whitelist.add("co.vine.android");
        whitelist.add("com.adamrocker.android.input.simeji");
        whitelist.add("com.alarmclock.xtreme");
        // The entries beginning with com.android are platform packages; like the others, each must
        // match the queried name exactly, so a process name with a suffix after the package will
        // not match.
        whitelist.add("com.android.bluetooth");
        whitelist.add("com.android.contacts");
        whitelist.add("com.android.incallui");
        whitelist.add("com.android.keyguard");
        whitelist.add("com.android.mms");
        whitelist.add("com.android.nfc");
        whitelist.add("com.android.providers.applications");
        whitelist.add("com.android.providers.contacts");
        whitelist.add("com.android.providers.telephony");
        whitelist.add("com.android.providers.userdictionary");
        whitelist.add("com.android.systemui");
        whitelist.add("com.apusapps.launcher");
        whitelist.add("com.baidu.input_mi");
        whitelist.add("com.bel.android.dspmanager");
        whitelist.add("com.bumptech.bumpga");
        whitelist.add("com.campmobile.launcher");
        whitelist.add("com.celltick.lockscreen");
        whitelist.add("com.celltick.lockscreen.theme.teXet_blue");
        whitelist.add("com.celltick.lockscreen.theme.teXet_white");
        whitelist.add("com.chainton.danke.reminder");
        whitelist.add("com.clocktalent");
        whitelist.add("com.dianxinos.clock");
        whitelist.add("com.discovercircle10");
        whitelist.add("com.elinasoft.alarmclock");
        whitelist.add("com.enflick.android.TextNow");
        whitelist.add("com.facebook.katana");
        whitelist.add("com.facebook.orca");
        whitelist.add("com.gau.go.launcherex");
        whitelist.add("com.gau.go.launcherex.gowidget.weatherwidget");
        whitelist.add("com.gau.go.toucherpro");
        whitelist.add("com.gau.go.touchhelperex");
        whitelist.add("com.gau.go.weatherex.theme.gowidget.blacktransparentskin");
        whitelist.add("com.getup.activity");
        whitelist.add("com.glidetalk.glideapp");
        whitelist.add("com.gogii.textplus");
        whitelist.add("com.google.android.apps.googlevoice");
        whitelist.add("com.google.android.apps.plus");
        whitelist.add("com.google.android.backup");
        whitelist.add("com.google.android.gms");
        whitelist.add("com.google.android.gsf");
        whitelist.add("com.google.android.gsf.login");
        whitelist.add("com.google.android.inputmethod.pinyin");
        whitelist.add("com.google.android.location");
        whitelist.add("com.google.android.syncadapters.bookmarks");
        whitelist.add("com.google.android.syncadapters.contacts");
        whitelist.add("com.google.android.talk");
        whitelist.add("com.google.process.gapps");
        whitelist.add("com.groupme.android");
        whitelist.add("com.handcent.nextsms");
        whitelist.add("com.handmark.tweetcaster");
        whitelist.add("com.hezhilong.clock");
        whitelist.add("com.htc.Weather");
        whitelist.add("com.htc.contacts");
        whitelist.add("com.htc.provider.settings");
        whitelist.add("com.huawei.android.totemweather");
        // This string ends with a space, which makes it a separate member from the entry just
        // above it; it matches only a query that carries the same trailing space, and a plain name
        // is matched by the other entry.
        whitelist.add("com.huawei.android.totemweather ");
        whitelist.add("com.ijinshan.duba");
        whitelist.add("com.jb.gosms");
        whitelist.add("com.jbapps.contactpro");
        whitelist.add("com.kakao.talk");
        whitelist.add("com.keek");
        whitelist.add("com.lewa.providers.mmsfavorite");
        whitelist.add("com.lge.android.atservice");
        whitelist.add("com.lge.clock");
        whitelist.add("com.lge.drmservice");
        whitelist.add("com.lge.keepscreenon");
        whitelist.add("com.lge.mlt");
        whitelist.add("com.lge.music");
        whitelist.add("com.lge.sizechangable.email");
        whitelist.add("com.lge.sizechangable.favoritecontacts");
        whitelist.add("com.lge.sizechangable.memo");
        whitelist.add("com.lge.sizechangable.weather");
        whitelist.add("com.lge.systemservice");
        whitelist.add("com.lge.task");
        whitelist.add("com.lge.voicerecorder");
        whitelist.add("com.lhs.speakclock");
        whitelist.add("com.linkedin.android");
        whitelist.add("com.littleinc.MessageMe");
        whitelist.add("com.loudtalks");
        whitelist.add("com.magicjack");
        whitelist.add("com.maize.digitalClock");
        whitelist.add("com.malangstudio.alarmmon");
        whitelist.add("com.mediafriends.chime");
        whitelist.add("com.milink.service");
        whitelist.add("com.miui.backup");
        whitelist.add("com.miui.cloudbackup");
        whitelist.add("com.miui.providers.weather");
        whitelist.add("com.miui.sdk");
        whitelist.add("com.miui.voip");
        whitelist.add("com.miui.yellowpage");
        whitelist.add("com.moji.mjweather");
        // As with the entry above that ends in a space, this string is its own member alongside
        // the one before it, so the set holds both forms.
        whitelist.add("com.moji.mjweather ");
        whitelist.add("com.mrnumber.blocker");
        whitelist.add("com.myyearbook.m");
        whitelist.add("com.nextdev.alarm");
        whitelist.add("com.nixpa.kik.video");

        // Adding a string that is already present leaves a HashSet unchanged, so a repeated exact
        // entry would add nothing; the returned set is mutable and belongs to the caller.
        return whitelist;
    }
}
