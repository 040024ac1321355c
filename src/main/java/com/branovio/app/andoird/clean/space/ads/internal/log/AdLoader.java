package com.branovio.app.andoird.clean.space.ads.internal.log;

import com.branovio.app.andoird.clean.space.ads.external.adconfig.AdUnitResolver;
import com.branovio.app.andoird.clean.space.ads.external.adconfig.GgclBeanFactory;
import com.branovio.app.andoird.clean.space.ads.internal.db.GgclBean;
import com.branovio.app.andoird.clean.space.ads.internal.db.OrmDBHelper;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdSlot;
import com.branovio.app.andoird.clean.space.common.util.StringUtils;

import java.util.ArrayList;

/**
 * 广告单元加载器
 */
public class AdLoader {

    /**
     * 构建广告单元对象
     *
     * @param source 数据库中的广告源信息
     */
    private static AdSlot buildAdUnit(GgclBean source) {
        AdSlot targetUnit = new AdSlot();
        targetUnit.setAdType(source.partner);
        targetUnit.setAdFormat(source.style);
        
        // A stored tag for this position, style and partner takes precedence. When it is empty,
        // the partner's default unit ID is used.
        String mappedCode = OrmDBHelper.getHelper().getGgclDao().getTag(source.position, source.style, source.partner);
        targetUnit.setSourceId(StringUtils.isEmpty(mappedCode) ? AdUnitResolver.getUnitIdByPartner(source) : mappedCode);
        
        return targetUnit;
    }

    /**
     * 加载指定广告位的广告源列表
     *
     * @param slotId 广告位ID
     */
    public static ArrayList<GgclBean> loadGgclList(int slotId) {
        // Returns the database sources in priority order. If the database has none, it returns the
        // built-in set. If either lookup throws, it returns null.
        ArrayList<GgclBean> adSources = null;
        try {
            // 从数据库获取广告源列表
            adSources = OrmDBHelper.getHelper().getGgclDao().getGgclListByPriority(slotId);
            
            // 数据库无数据时使用内置配置
            if (adSources == null || adSources.size() <= 0) {
                adSources = GgclBeanFactory.getBeansForPosition(slotId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            adSources = null;
        }
        return adSources;
    }

    /**
     * 加载指定广告位的广告单元列表
     *
     * @param slotId 广告位ID
     */
    public static ArrayList<AdSlot> loadAdUnits(int slotId) {
        // Null sources give null. An empty list gives an empty result. Otherwise there is one unit
        // per source, in the same order.
        ArrayList<GgclBean> sources = loadGgclList(slotId);
        if (sources == null) {
            return null;
        }
        
        ArrayList<AdSlot> adUnits = new ArrayList<>();
        for (GgclBean source : sources) {
            adUnits.add(buildAdUnit(source));
        }
        
        return adUnits;
    }
}
