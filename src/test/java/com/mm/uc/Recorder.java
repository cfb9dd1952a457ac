/*
 * Records listener calls through a dynamic proxy so that tests can assert the exact order of
 * events. take drains the record, so each check sees only the events since the last take.
 */
package com.mm.uc;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A listener that records each call as "name(arg, ...)" and answers true where it is asked. */
class Recorder {
    private final List<String> events = new ArrayList<>();
    final IWindowListener listener = (IWindowListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {IWindowListener.class}, (proxy, method, args) -> {
                String a = args == null ? "[]" : Arrays.toString(args);
                // Arrays.toString gives "[a, b]", and cutting its brackets yields "name(a, b)". A
                // call with no arguments uses "[]", which gives "name()".
                events.add(method.getName() + "(" + a.substring(1, a.length() - 1) + ")");
                return method.getReturnType() == boolean.class ? true : null;
            });

    /** The events recorded so far, which it then forgets. */
    List<String> take() {
        List<String> taken = new ArrayList<>(events);
        events.clear();
        return taken;
    }
}
