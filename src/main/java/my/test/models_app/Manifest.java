/*
 * Holds one custom permission name string used for push messages.
 */
package my.test.models_app;

public final class Manifest { 
    public static final class permission {
        public static final String JPUSH_MESSAGE="my.test.models_app.permission.JPUSH_MESSAGE";
    }
}
