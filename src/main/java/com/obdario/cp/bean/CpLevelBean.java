/*
 * Models the level-and-task response as a tree: the top bean holds data, whose level branch
 * carries the current level info, a list of level bands with min and max, named values, an upgrade
 * tag and url and a button, and whose task branch holds a titled list of groups, each with a key,
 * a name and its own task rows. All inner classes are static and nested, and each pins its own
 * serialVersionUID. Every field is a public String, list or bean with pass-through accessors, so
 * all numbers arrive as text and parsing is left to callers.
 */
package com.obdario.cp.bean;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * 唯爱牵手等级和任务
 */
public class CpLevelBean extends CommonTagBean {

    /**
     * Java serialization compares this value on read, so changing it makes copies written under
     * the old value fail with InvalidClassException.
     */
    public static final long serialVersionUID = 252660778603390374L;

    /**
     * Null until set, and getData returns it as stored, so callers reaching into level or task
     * must null-check each step.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * DataBean pins its own value, independent of the outer class's.
         */
        public static final long serialVersionUID = -5319023726572284156L;

        /**
         * level and task are separate branches; either may be null without affecting the other.
         */
        public LevelBean level;
        public TaskBean task;

        public LevelBean getLevel() {
            return level;
        }

        public TaskBean getTask() {
            return task;
        }

        public void setLevel(LevelBean level) {
            this.level = level;
        }

        public void setTask(TaskBean task) {
            this.task = task;
        }

        public static class LevelBean implements Serializable {

            public static final long serialVersionUID = -3298082836704645469L;

            public CpButtonBean cp_value_button;
            /**
             * Inside LevelBean this name binds to the nested LevelInfoBean declared below, which
             * shadows the package-level type of the same name, so the two are distinct classes.
             */
            public LevelInfoBean level_info;
            /**
             * Bands are kept in the order given; nothing sorts them or checks that their min and
             * max ranges do not overlap.
             */
            public List<LevelListBean> level_list;
            public List<LevelValueListBean> level_value_list;
            /**
             * Holds a tag and url pair; nothing here checks that url is present when tag is.
             */
            public UpgradeMethodBean upgrade_method;

            public CpButtonBean getCp_value_button() {
                return cp_value_button;
            }

            public LevelInfoBean getLevel_info() {
                return level_info;
            }

            public List<LevelListBean> getLevel_list() {
                return level_list;
            }

            public List<LevelValueListBean> getLevel_value_list() {
                return level_value_list;
            }

            public UpgradeMethodBean getUpgrade_method() {
                return upgrade_method;
            }

            public void setCp_value_button(CpButtonBean cp_value_button) {
                this.cp_value_button = cp_value_button;
            }

            public void setLevel_info(LevelInfoBean level_info) {
                this.level_info = level_info;
            }

            public void setLevel_list(List<LevelListBean> level_list) {
                this.level_list = level_list;
            }

            public void setLevel_value_list(List<LevelValueListBean> level_value_list) {
                this.level_value_list = level_value_list;
            }

            public void setUpgrade_method(UpgradeMethodBean upgrade_method) {
                this.upgrade_method = upgrade_method;
            }

            public static class UpgradeMethodBean implements Serializable{

                public static final long serialVersionUID = 4298956926719333585L;
                /**
                 * tag : 8675-upgrade
                 */

                public String tag;
                public String url;

                public String getTag() {
                    return tag;
                }

                public String getUrl() {
                    return url;
                }

                public void setTag(String tag) {
                    this.tag = tag;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }

            /**
             * A name and value pair; the sample value 0 arrives as the text "0" and must be parsed
             * before it can be summed.
             */
            public static class LevelValueListBean implements Serializable{

                public static final long serialVersionUID = 1603196998936059807L;
                /**
                 * name : 昨日礼物收
                 * value : 0
                 */

                public String name;
                public String value;

                public String getName() {
                    return name;
                }

                public String getValue() {
                    return value;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            public static class LevelListBean implements Serializable{

                public static final long serialVersionUID = 4023601210583218530L;
                /**
                 * max : 3
                 * min : 1
                 * name : 初见钟情
                 * tag : new8675-1
                 * reward_list : []
                 */

                public String icon;
                /**
                 * min and max bound one band as text; with the sample min 1 and max 3, a caller
                 * must parse both to test whether level 2 falls inside, because string comparison
                 * would put "10" below "3".
                 */
                public String max;
                public String min;
                public String name;
                public String tag;
                /**
                 * Reward entries are plain strings, and the sample list is empty, so callers
                 * should handle both size zero and null.
                 */
                public List<String> reward_list;

                public String getIcon() {
                    return icon;
                }

                public String getMax() {
                    return max;
                }

                public String getMin() {
                    return min;
                }

                public String getName() {
                    return name;
                }

                public String getTag() {
                    return tag;
                }

                public List<String> getReward_list() {
                    return reward_list;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public void setMax(String max) {
                    this.max = max;
                }

                public void setMin(String min) {
                    this.min = min;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setTag(String tag) {
                    this.tag = tag;
                }

                public void setReward_list(List<String> reward_list) {
                    this.reward_list = reward_list;
                }
            }

            public static class LevelInfoBean implements Serializable{

                public static final long serialVersionUID = -3254916844496779521L;
                /**
                 * level : 1
                 * level_name : 初见钟情
                 * value : 0
                 */

                public String icon;
                /**
                 * level and value are Strings, as in the sample 1 and 0; nothing here checks
                 * level_name against the names in level_list.
                 */
                public String level;
                public String level_name;
                public String value;

                public String getIcon() {
                    return icon;
                }

                public String getLevel() {
                    return level;
                }

                public String getLevel_name() {
                    return level_name;
                }

                public String getValue() {
                    return value;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public void setLevel(String level) {
                    this.level = level;
                }

                public void setLevel_name(String level_name) {
                    this.level_name = level_name;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }
        }

        /**
         * Two lists deep: list holds ListBeanX groups, and each group holds its own
         * ListBeanX.ListBean rows; either level may be null or empty.
         */
        public static class TaskBean implements Serializable{

            public static final long serialVersionUID = 5672531880647531677L;
            /**
             * list : []
             * title : 等级条件
             * title_right_text : 去升级
             */

            public List<ListBeanX> list;
            public String title;
            public String title_right_text;

            public List<ListBeanX> getList() {
                return list;
            }

            public String getTitle() {
                return title;
            }

            public String getTitle_right_text() {
                return title_right_text;
            }

            /**
             * setList keeps the given list itself, so later changes made by the caller show
             * through getList.
             */
            public void setList(List<ListBeanX> list) {
                this.list = list;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTitle_right_text(String title_right_text) {
                this.title_right_text = title_right_text;
            }

            public static class ListBeanX implements Serializable{

                public static final long serialVersionUID = 6236342630025297350L;
                /**
                 * key : new8675-1
                 * name : 初见钟情
                 */

                public String key;
                /**
                 * The sample key equals the sample tag of a level band, but no code links the two,
                 * so any lookup between groups and bands is up to the caller.
                 */
                public String name;
                /**
                 * This resolves to the ListBean nested inside ListBeanX.
                 */
                public List<ListBean> list;

                public String getKey() {
                    return key;
                }

                public List<ListBean> getList() {
                    return list;
                }

                public String getName() {
                    return name;
                }

                public void setKey(String key) {
                    this.key = key;
                }

                public void setList(List<ListBean> list) {
                    this.list = list;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public static class ListBean implements Serializable{

                    public static final long serialVersionUID = -5713692712511417955L;
                    /**
                     * button_status : 1
                     * button_text : 去领取
                     * condition : 11
                     * display : 1
                     * id : 17
                     * optime : 2018-11-14#2018-11-14#2018-11-14
                     * reward_desc : 即可领取奖励
                     * reward_num : 21
                     * sort : 1
                     * status : 0
                     * subtitle : (存在但不展示)
                     * tag : new8675-1
                     * task_name : diary_sign2_bonus
                     * task_type : day
                     * title : 1V1视频
                     */

                    public String button_status;
                    public String button_text;
                    /**
                     * Held as text, as in the sample 11; any comparison against progress needs
                     * parsing first.
                     */
                    public String condition;
                    public String display;
                    public String icon;
                    /**
                     * The id is numeric in the sample but stored as text, so equality compares
                     * strings: "17" equals "17", while "017" does not.
                     */
                    public String id;
                    /**
                     * Raw text; the sample joins three dates with '#', and splitting them, for
                     * example with split("#") into three parts, is left to the caller.
                     */
                    public String optime;
                    public String reward_desc;
                    /**
                     * Numeric text such as the sample 21; Integer.parseInt turns it into 21 but
                     * throws NumberFormatException on null or blank input.
                     */
                    public String reward_num;
                    /**
                     * An order key kept as text, and nothing here sorts rows; sorting these as
                     * strings would put "10" before "2", so parse them first.
                     */
                    public String sort;
                    /**
                     * Status and display flags are text, not ints or booleans, so checks must
                     * compare strings and allow for null when a value was never set.
                     */
                    public String status;
                    public String subtitle;
                    /**
                     * In the sample this tag matches the group key, but a row is tied to its group
                     * only by the list it sits in.
                     */
                    public String tag;
                    /**
                     * Identifiers are kept as given; the sample task_type day is not checked
                     * against any set of allowed values.
                     */
                    public String task_name;
                    public String task_type;
                    public String title;

                    public String getButton_status() {
                        return button_status;
                    }

                    public String getButton_text() {
                        return button_text;
                    }

                    public String getCondition() {
                        return condition;
                    }

                    public String getDisplay() {
                        return display;
                    }

                    public String getIcon() {
                        return icon;
                    }

                    public String getId() {
                        return id;
                    }

                    public String getOptime() {
                        return optime;
                    }

                    public String getReward_desc() {
                        return reward_desc;
                    }

                    public String getReward_num() {
                        return reward_num;
                    }

                    public String getSort() {
                        return sort;
                    }

                    public String getStatus() {
                        return status;
                    }

                    public String getSubtitle() {
                        return subtitle;
                    }

                    public String getTag() {
                        return tag;
                    }

                    public String getTask_name() {
                        return task_name;
                    }

                    public String getTask_type() {
                        return task_type;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public void setButton_status(String button_status) {
                        this.button_status = button_status;
                    }

                    public void setButton_text(String button_text) {
                        this.button_text = button_text;
                    }

                    public void setCondition(String condition) {
                        this.condition = condition;
                    }

                    public void setDisplay(String display) {
                        this.display = display;
                    }

                    public void setIcon(String icon) {
                        this.icon = icon;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public void setOptime(String optime) {
                        this.optime = optime;
                    }

                    public void setReward_desc(String reward_desc) {
                        this.reward_desc = reward_desc;
                    }

                    public void setReward_num(String reward_num) {
                        this.reward_num = reward_num;
                    }

                    public void setSort(String sort) {
                        this.sort = sort;
                    }

                    public void setStatus(String status) {
                        this.status = status;
                    }

                    public void setSubtitle(String subtitle) {
                        this.subtitle = subtitle;
                    }

                    public void setTag(String tag) {
                        this.tag = tag;
                    }

                    public void setTask_name(String task_name) {
                        this.task_name = task_name;
                    }

                    public void setTask_type(String task_type) {
                        this.task_type = task_type;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                }
            }
        }
    }
}
