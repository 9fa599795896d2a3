/*
 * Extends CommonTagBean with a nested DataBean holding the settings used to join a game: ids,
 * URLs, display flags, nested popup, mall and size beans, and two free-form JSON trees. DataBean
 * serializes itself with custom Java serialization. writeObject swaps the two JsonElement fields
 * out, writes the rest by default and then appends each tree as JSON text, config_json first.
 * readObject reads in that same order and parses the text back, so both methods must change
 * together.
 */
package com.obdario.game.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SudGameJoinConfig extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String click_info_enable;
        private String code;
        /**
         * Held as an untyped Gson tree; default serialization never sees it, only writeObject's
         * JSON text.
         */
        private JsonElement config_json;
        private GameMallBean game_mall;
        private String game_type;
        private String load_background;
        private String luk_game_id;
        private String luk_game_product;
        private String luk_game_url;
        private SudPlayPopupBean play_popup_new;
        private SudServerSize size_json;
        private String sud_mgid;
        /**
         * The second JSON tree, handled like config_json and always written after it.
         */
        private JsonElement user_game_props;

        public String getClick_info_enable() {
            return click_info_enable;
        }

        public String getCode() {
            return code;
        }

        public JsonElement getConfig_json() {
            return config_json;
        }

        public GameMallBean getGame_mall() {
            return game_mall;
        }

        public String getGame_type() {
            return game_type;
        }

        public String getLoad_background() {
            return load_background;
        }

        public String getLuk_game_id() {
            return luk_game_id;
        }

        public String getLuk_game_product() {
            return luk_game_product;
        }

        public String getLuk_game_url() {
            return luk_game_url;
        }

        public SudPlayPopupBean getPlay_popup_new() {
            return play_popup_new;
        }

        public SudServerSize getSize_json() {
            return size_json;
        }

        public String getSud_mgid() {
            return sud_mgid;
        }

        public JsonElement getUser_game_props() {
            return user_game_props;
        }

        public void setClick_info_enable(String click_info_enable) {
            this.click_info_enable = click_info_enable;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setConfig_json(JsonElement config_json) {
            this.config_json = config_json;
        }

        public void setGame_mall(GameMallBean game_mall) {
            this.game_mall = game_mall;
        }

        public void setGame_type(String game_type) {
            this.game_type = game_type;
        }

        public void setLoad_background(String load_background) {
            this.load_background = load_background;
        }

        public void setLuk_game_id(String luk_game_id) {
            this.luk_game_id = luk_game_id;
        }

        public void setLuk_game_product(String luk_game_product) {
            this.luk_game_product = luk_game_product;
        }

        public void setLuk_game_url(String luk_game_url) {
            this.luk_game_url = luk_game_url;
        }

        public void setPlay_popup_new(SudPlayPopupBean play_popup_new) {
            this.play_popup_new = play_popup_new;
        }

        public void setSize_json(SudServerSize size_json) {
            this.size_json = size_json;
        }

        public void setSud_mgid(String sud_mgid) {
            this.sud_mgid = sud_mgid;
        }

        public void setUser_game_props(JsonElement user_game_props) {
            this.user_game_props = user_game_props;
        }

        /**
         * Both fields are nulled before defaultWriteObject because JsonElement does not implement
         * Serializable, and the finally block puts them back even if writing throws. Two string
         * objects then follow, config and then props, each null when its tree is null. A config
         * tree {"w":1} goes out as the text {"w":1}.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            JsonElement config = config_json;
            JsonElement props = user_game_props;
            config_json = null;
            user_game_props = null;
            try {
                out.defaultWriteObject();
            } finally {
                config_json = config;
                user_game_props = props;
            }
            out.writeObject(config == null ? null : config.toString());
            out.writeObject(props == null ? null : props.toString());
        }

        /**
         * Reads the default fields, then the two strings in the order they were written; swapping
         * the reads would put the config text into user_game_props. A null string restores a null
         * tree, and text that is not valid JSON makes the parser throw.
         */
        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            String config = (String) in.readObject();
            String props = (String) in.readObject();
            config_json = config == null ? null : new JsonParser().parse(config);
            user_game_props = props == null ? null : new JsonParser().parse(props);
        }
    }

}
