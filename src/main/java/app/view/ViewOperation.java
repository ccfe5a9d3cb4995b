/*
 * Serializable holder that pairs a ViewCode with optional string data; the one-argument
 * constructor leaves data null, and toString always prints dataMap as null.
 */
package app.view;

import java.io.Serializable;

public class ViewOperation implements Serializable{
    public ViewCode code;
    public String data;

    public ViewOperation(ViewCode code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "ViewOperation{\n" +
                "code=" + code +
                "\n, data=\'" + data +
                "\n, dataMap=" + null +
                "\n}";
    }

    public ViewOperation(ViewCode code, String data) {
        this.code = code;
        this.data = data;
    }

}
