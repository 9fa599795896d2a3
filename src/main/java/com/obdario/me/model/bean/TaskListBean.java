/*
 * Models a task-list response: a BaseBean wrapper whose DataBean holds an ad, a list of text lines
 * with one shared icon value, and task groups. Each group is a key, a name and a list of DailyBean
 * tasks. EmptyBean stands apart, pairing a finished value with one TaskItemBean. Every class is a
 * passive holder: getters return fields as stored, setters overwrite them, and nothing is parsed
 * or checked, so unset fields and lists read as null. The fixed serialVersionUID values keep Java
 * serialization stable across edits to these classes.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Extends BaseBean, as PointListBean and UserAboutMeDataBean also do, and adds only the data
 * payload below.
 */
public class TaskListBean extends BaseBean {

    /**
     * Java serialization compares this value when reading an object back, so changing it makes
     * previously serialized TaskListBean instances fail to load. As a static field it is also
     * skipped by Gson.
     */
    private static final long serialVersionUID = 6964034236168863355L;

    /**
     * The whole payload. It is null until deserialization or setData fills it, so callers should
     * check it before reading the nested lists.
     */
    private DataBean data;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups the four payload parts. Each getter returns the stored reference, so any list handed
     * out is the same object this bean keeps, and edits made through it show up here.
     */
    public static class DataBean {

        /**
         * A single object, not a list; it is null when the response has no ad.
         */
        private AdInfoBean ad_info;

        /**
         * Each entry wraps one content string. feedlist_icon below is a single value held beside
         * the list, not one per entry.
         */
        private List<TopListStringBean> feedlist;

        private String feedlist_icon;

        /**
         * Ordered groups of tasks. The order is that of the JSON array as parsed, since nothing
         * here sorts by the tasks' sort field.
         */
        private List<TaskContentBean> task_list;

        public AdInfoBean getAd_info() {
            return ad_info;
        }

        public List<TopListStringBean> getFeedlist() {
            return feedlist;
        }

        public String getFeedlist_icon() {
            return feedlist_icon;
        }

        public List<TaskContentBean> getTask_list() {
            return task_list;
        }

        public void setAd_info(AdInfoBean ad_info) {
            this.ad_info = ad_info;
        }

        public void setFeedlist(List<TopListStringBean> feedlist) {
            // Replaces the list reference without clearing the old list, so another holder of the
            // old list keeps its contents.
            this.feedlist = feedlist;
        }

        public void setFeedlist_icon(String feedlist_icon) {
            this.feedlist_icon = feedlist_icon;
        }

        public void setTask_list(List<TaskContentBean> task_list) {
            this.task_list = task_list;
        }

        /**
         * Pairs a finished value at its own level with one TaskItemBean, which has its own
         * finished field. The two values are stored separately, and neither is derived from the
         * other.
         */
        public static class EmptyBean  implements Serializable {

            /**
             * A String, not a boolean, so its meaning is whatever text the response sends; this
             * class never reads it.
             */
            private String finished;
            // JSON key is the literal "1"
            @SerializedName("1")
            private TaskItemBean taskItem;
            /**
             * Declared after the fields, which has no effect. As a static field it takes no part
             * in JSON mapping.
             */
            private static final long serialVersionUID = -5794802032704693473L;

            public String getFinished() {
                return finished;
            }

            public TaskItemBean getTaskItem() {
                return taskItem;
            }

            public void setFinished(String finished) {
                this.finished = finished;
            }

            public void setTaskItem(TaskItemBean taskItem) {
                this.taskItem = taskItem;
            }

            /**
             * Twenty-one String fields with matching getters and setters. Values such as count,
             * sort and status are kept as received text, so any numeric comparison or ordering
             * needs explicit parsing by the caller.
             */
            public static class TaskItemBean implements Serializable {

                private String status;
                private String id;
                private String packettype;
                private String packetsnum;
                private String title;
                private String display;
                private String sort;
                private String subtitle;
                private String task_name;
                private String task_type;
                /**
                 * Text, not an int, so a missing key reads as null rather than 0.
                 */
                private String count;
                /**
                 * Same key as EmptyBean.finished one level up. The two are stored separately, and
                 * a setter on one never touches the other.
                 */
                private String finished;
                private String condition;
                private String user_list;
                private String reward_desc;
                private String icon;
                private String reward_type;
                private String scene_type;
                private String gender;
                private String is_bold;
                private String tag;

                public String getCondition() {
                    return condition;
                }


                public String getCount() {
                    return count;
                }

                public String getDisplay() {
                    return display;
                }

                public String getFinished() {
                    return finished;
                }

                public String getGender() {
                    return gender;
                }

                public String getIcon() {
                    return icon;
                }


                public String getId() {
                    return id;
                }

                public String getIs_bold() {
                    return is_bold;
                }

                public String getPacketsnum() {
                    return packetsnum;
                }

                public String getPackettype() {
                    return packettype;
                }

                public String getReward_desc() {
                    return reward_desc;
                }

                public String getReward_type() {
                    return reward_type;
                }

                public String getScene_type() {
                    return scene_type;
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

                public String getUser_list() {
                    return user_list;
                }

                public void setCondition(String condition) {
                    this.condition = condition;
                }

                public void setCount(String count) {
                    this.count = count;
                }

                public void setDisplay(String display) {
                    this.display = display;
                }

                public void setFinished(String finished) {
                    this.finished = finished;
                }

                public void setGender(String gender) {
                    this.gender = gender;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setIs_bold(String is_bold) {
                    this.is_bold = is_bold;
                }

                public void setPacketsnum(String packetsnum) {
                    this.packetsnum = packetsnum;
                }

                public void setPackettype(String packettype) {
                    this.packettype = packettype;
                }

                public void setReward_desc(String reward_desc) {
                    this.reward_desc = reward_desc;
                }

                public void setReward_type(String reward_type) {
                    this.reward_type = reward_type;
                }

                public void setScene_type(String scene_type) {
                    this.scene_type = scene_type;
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

                public void setUser_list(String user_list) {
                    this.user_list = user_list;
                }
            }
        }

        /**
         * The task entry held in TaskContentBean.list. It has every field of
         * EmptyBean.TaskItemBean plus reward_desc_tips, reward_desc_tips_new, count_down, desc and
         * ling_button_text. The two classes share no parent, so a key renamed in one stays as it
         * was in the other.
         */
        public static class DailyBean  implements Serializable {

            /**
             * Fixed so that adding a field here keeps older serialized DailyBean objects readable.
             * Java fills the new field with its default, which is null for these Strings.
             */
            private static final long serialVersionUID = -8998111481974632940L;

            private String id;
            /**
             * task_type and scene_type are free text; nothing here checks them against a fixed set
             * of values.
             */
            private String task_type;
            private String task_name;
            private String packettype;
            private String packetsnum;
            private String title;
            private String sort;
            private String reward_desc;
            private String reward_type;
            private String subtitle;
            private String status;
            private String scene_type;
            private String reward_desc_tips_new;
            private String count;
            private String condition;
            private String is_bold;
            private String tag;
            /**
             * The only list field in this class, and it stays null when its key is absent.
             * reward_desc_tips_new beside it is a single String, so the two are independent and
             * can disagree.
             */
            private List<String> reward_desc_tips;
            /**
             * Kept as text like every other field here; nothing in this class turns it into a
             * number or a time.
             */
            private String count_down;
            private String desc;
            private String display;
            private String finished;
            private String gender;
            private String icon;
            private String user_list;
            /**
             * Like desc and count_down, this field exists only in DailyBean and not in
             * TaskItemBean.
             */
            private String ling_button_text;


            public String getCondition() {
                return condition;
            }

            public String getCount() {
                return count;
            }

            public String getCount_down() {
                return count_down;
            }

            public String getDesc() {
                return desc;
            }

            public String getDisplay() {
                return display;
            }

            public String getFinished() {
                return finished;
            }

            public String getGender() {
                return gender;
            }

            public String getIcon() {
                return icon;
            }

            public String getId() {
                return id;
            }

            public String getIs_bold() {
                return is_bold;
            }

            public String getLing_button_text() {
                return ling_button_text;
            }

            public String getPacketsnum() {
                return packetsnum;
            }

            public String getPackettype() {
                return packettype;
            }

            public String getReward_desc() {
                return reward_desc;
            }


            public String getReward_desc_tips_new() {
                return reward_desc_tips_new;
            }

            public String getReward_type() {
                return reward_type;
            }

            public String getScene_type() {
                return scene_type;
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

            public String getUser_list() {
                return user_list;
            }

            public void setCondition(String condition) {
                this.condition = condition;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public void setCount_down(String count_down) {
                this.count_down = count_down;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDisplay(String display) {
                this.display = display;
            }

            public void setFinished(String finished) {
                this.finished = finished;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIs_bold(String is_bold) {
                this.is_bold = is_bold;
            }

            public void setLing_button_text(String ling_button_text) {
                this.ling_button_text = ling_button_text;
            }

            public void setPacketsnum(String packetsnum) {
                this.packetsnum = packetsnum;
            }

            public void setPackettype(String packettype) {
                this.packettype = packettype;
            }

            public void setReward_desc(String reward_desc) {
                this.reward_desc = reward_desc;
            }

            /**
             * Returns the stored list itself, not a copy, so a caller that adds to it changes this
             * bean.
             */
            public List<String> getReward_desc_tips() {
                return reward_desc_tips;
            }

            /**
             * Stores the caller's list as-is; passing null clears the tips.
             */
            public void setReward_desc_tips(List<String> reward_desc_tips) {
                this.reward_desc_tips = reward_desc_tips;
            }

            public void setReward_desc_tips_new(String reward_desc_tips_new) {
                this.reward_desc_tips_new = reward_desc_tips_new;
            }

            public void setReward_type(String reward_type) {
                this.reward_type = reward_type;
            }

            public void setScene_type(String scene_type) {
                this.scene_type = scene_type;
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

            public void setUser_list(String user_list) {
                this.user_list = user_list;
            }
        }

        /**
         * Holds two strings, img and tag, with no defaults, so an ad missing both keys reads back
         * as two nulls.
         */
        public static class AdInfoBean  implements Serializable {

            private static final long serialVersionUID = -7436089645596434595L;

            private String img;
            private String tag;

            public String getImg() {
                return img;
            }

            public String getTag() {
                return tag;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }


        /**
         * One task group: key and name label the group, and list holds its DailyBean entries in
         * the order received. An absent list stays null rather than becoming empty.
         */
        public static class TaskContentBean  implements Serializable {
            private static final long serialVersionUID = -5193506025680704252L;

            private String key;
            private String name;
            /**
             * Declared as List, so whatever List implementation the deserializer or setter
             * supplies is kept.
             */
            private List<DailyBean> list;

            /**
             * Returned as stored. No uniqueness across groups is enforced here, so two groups may
             * share a key.
             */
            public String getKey() {
                return key;
            }

            public List<DailyBean> getList() {
                return list;
            }

            public String getName() {
                return name;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public void setList(List<DailyBean> list) {
                this.list = list;
            }

            public void setName(String name) {
                this.name = name;
            }

        }

        /**
         * Wraps a single content string per feed line. A JSON array of plain strings does not fit
         * this shape, because Gson expects each element to be an object with a content key.
         */
        public static class TopListStringBean  implements Serializable {
            private static final long serialVersionUID = -7314496257323481633L;

            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
