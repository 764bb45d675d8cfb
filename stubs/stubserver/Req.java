package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One request as the handlers see it: its form fields (query, urlencoded body or multipart text parts) and files. */
class Req {
    static class Upload {
        final String name;
        final byte[] data;

        Upload(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }
    }

    final Map<String, String> params;
    final List<Upload> files = new ArrayList<>();

    Req(Map<String, String> params) { this.params = params; }

    boolean has(String k) { return params.containsKey(k); }

    /** The value, trimmed; "" when absent. */
    String s(String k) {
        String v = params.get(k);
        return v == null ? "" : v.trim();
    }

    int i(String k, int dflt) {
        try {
            return (int) Double.parseDouble(s(k));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    int i(String k) { return i(k, 0); }

    double d(String k) {
        try {
            return Double.parseDouble(s(k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
