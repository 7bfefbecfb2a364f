package app.model;

import java.io.Serializable;

/**
 * The back-end's reply: code 200 means success, and data holds the payload as JSON text.
 */
public class ApiResponse implements Serializable {

    public int code;

    public String data;

    public ApiResponse() {

    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }
}
