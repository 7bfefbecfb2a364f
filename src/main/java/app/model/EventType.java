/*
 * Enum of event kinds where each code string matches its constant name exactly, including
 * APP_FRIST_OPEN_TIME. Renaming a constant without its string would make name() and getCode
 * differ.
 */
package app.model;

public enum EventType {

    KEEP_LIVE("KEEP_LIVE"),
    OPEN_HOME("OPEN_HOME"),
    ONLINE_TIME("ONLINE_TIME"),
    SYSTEM_START_COUNT("SYSTEM_START_COUNT"),
    APP_FRIST_OPEN_TIME("APP_FRIST_OPEN_TIME"),
    ANDROID_GET_TIME("ANDROID_GET_TIME"),
    OAID_GET_TIME("OAID_GET_TIME"),
    FUNC("FUNC"),
    IC("IC");

    public String code;

    EventType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
