/*
 * Holds one country of the region picker and its provinces; name and child have no setters, so
 * only deserialization fills them. ChildBean is Serializable but AreaBean is not, so only a
 * province can travel as a Serializable extra.
 */
package com.zenrofen.cishicidi.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A country (from assets/region.json) with its provinces; check marks the chosen one.
 */
public class AreaBean {
    private String name;
    /**
     * Starts false; setCheck is the only change made to this object after it is read.
     */
    private boolean check;
    private List<ChildBean> child;

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public List<ChildBean> getChild() {
        return child;
    }

    /**
     * A province.
     */
    public static class ChildBean implements Serializable {
        private String name;
        private boolean check;

        public String getName() {
            return name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
