/*
 * Describes one tag category: its id, name, icon and a list of tag entries, each a name plus an
 * is_common flag. The class only stores and returns values, and getTag_name hands back the same
 * list that was set, or null if none was.
 */
package com.zenrofen.cishicidi.network.bean;

import java.util.List;

public class SysTags {
    private int category_id;//	int	类别ID
    private String tag_category_name; //	  string	  标签类别名称
    private String icon;//	  string	  标签类别图标
    private List<TagName> tag_name;//  array	  标签名称列表


    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getTag_category_name() {
        return tag_category_name;
    }

    public void setTag_category_name(String tag_category_name) {
        this.tag_category_name = tag_category_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<TagName> getTag_name() {
        return tag_name;
    }

    public void setTag_name(List<TagName> tag_name) {
        this.tag_name = tag_name;
    }

    /**
     * One tag in a category's list; its is_common flag reads 0 when never set, the same value used
     * for a tag that is not common.
     */
    public static class TagName {
        private String name; //	　string	  标签名称
        private int is_common;//	  integer	  是否常用标签　1是0否

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIs_common() {
            return is_common;
        }

        public void setIs_common(int is_common) {
            this.is_common = is_common;
        }
    }

}
