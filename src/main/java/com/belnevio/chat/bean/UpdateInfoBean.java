/*
 * List of update entries, each with a channel, a name, content text and a url. version and upgrade
 * are ints, so entries can be compared or tested numerically without parsing.
 */
package com.belnevio.chat.bean;

import java.util.List;

public class UpdateInfoBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String channel;
        private int version;
        private String name;
        private String content;
        private int upgrade;
        private String url;

        public String getChannel() {
            return channel;
        }

        public int getVersion() {
            return version;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public int getUpgrade() {
            return upgrade;
        }

        public String getUrl() {
            return url;
        }
    }
}
