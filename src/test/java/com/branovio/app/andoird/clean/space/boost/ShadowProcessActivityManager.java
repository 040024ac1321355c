package com.branovio.app.andoird.clean.space.boost;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Robolectric's ActivityManager plus what it lacks for these tests: each process's memory (PSS in KB
 * by pid) and every package whose background processes were ended.
 */
@Implements(ActivityManager.class)
public class ShadowProcessActivityManager extends ShadowActivityManager {
    public static final Map<Integer, Integer> PSS_KB = new HashMap<>();
    public static final List<String> KILLED = Collections.synchronizedList(new ArrayList<String>());

    /** A running process of one package, with its memory. */
    public static ActivityManager.RunningAppProcessInfo process(String packageName, int pid, int pssKb) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(packageName, pid, new String[]{packageName});
        PSS_KB.put(pid, pssKb);
        return info;
    }

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            Integer pss = PSS_KB.get(pids[i]);
            infos[i].otherPss = pss == null ? 0 : pss;
        }
        return infos;
    }

    @Implementation
    @Override
    protected void killBackgroundProcesses(String packageName) {
        KILLED.add(packageName);
        super.killBackgroundProcesses(packageName);
    }
}
