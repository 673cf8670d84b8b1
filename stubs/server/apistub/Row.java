// API stand-in for the app's backend: one stored record or one JSON reply object (keys are the wire names).
package apistub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

final class Row extends LinkedHashMap<String, Object> {
    Row() {
    }

    static Row of(Object... kv) {
        Row r = new Row();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    Row with(String k, Object v) {
        put(k, v);
        return this;
    }

    Row pick(String... keys) {
        Row r = new Row();
        for (String k : keys) if (containsKey(k)) r.put(k, get(k));
        return r;
    }

    long l(String k) {
        Object v = get(k);
        if (v instanceof Number) return ((Number) v).longValue();
        if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
        try {
            return v == null ? 0 : Long.parseLong(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    String s(String k) {
        Object v = get(k);
        return v == null ? "" : v.toString();
    }

    boolean b(String k) {
        return Db.truthy(get(k));
    }

    @SuppressWarnings("unchecked")
    List<Object> list(String k) {
        Object v = get(k);
        if (!(v instanceof List)) put(k, v = new ArrayList<>());
        return (List<Object>) v;
    }

    List<Long> ids(String k) {
        return list(k).stream().map(x -> ((Number) x).longValue()).collect(Collectors.toList());
    }
}
