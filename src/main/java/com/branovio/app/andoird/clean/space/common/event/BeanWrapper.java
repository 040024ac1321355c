/*
 * Wraps one ProcessInfo so it can be passed around as a single object and read back through
 * getBean.
 */
package com.branovio.app.andoird.clean.space.common.event;

import com.branovio.app.andoird.clean.space.boost.bean.ProcessInfo;

public class BeanWrapper {

    public BeanWrapper(ProcessInfo bean) {
        this.bean = bean;
    }

    public ProcessInfo getBean() {
        return bean;
    }

    /**
     * The initializer runs before the constructor body, so this default object is always replaced
     * by the constructor argument, null included.
     */
    private ProcessInfo bean = new ProcessInfo();
}
