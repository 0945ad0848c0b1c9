// Stand-in for RongCloud IMLib's Conversation (io.rong.imlib.model): the conversation types.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE("private"), DISCUSSION("discussion"), GROUP("group"), SYSTEM("system"),
        PUBLIC_SERVICE("public_service"), APP_PUBLIC_SERVICE("app_public_service");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        /** The key used in rong:// uris. */
        public String getName() {
            return name;
        }
    }
}
