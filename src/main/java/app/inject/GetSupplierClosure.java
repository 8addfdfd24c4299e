/*
 * Wires an annotated handler method to a view at runtime. The handler's annotation must itself
 * carry InjectEvent, which names the listener interface, its event method and the view's setter.
 * bindEvent looks the view up through the finder, wraps the handler in a dynamic proxy and passes
 * that proxy to the setter by reflection. Nothing is bound when the view key is not an Integer id
 * or no view is found.
 */
package app.inject;

import android.view.View;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import event.InjectEvent;

/**
 * Binds an annotated handler method to a view's listener: the listener is a proxy of the event's
 * listener type whose event method calls the handler; other listener methods do nothing and
 * return the default of their type.
 */
class GetSupplierClosure {

    static void bindEvent(ViewFinder finder, ViewKey viewKey, Annotation annotation, final Object handler,
                          final Method method) {
        InjectEvent event = annotation.annotationType().getAnnotation(InjectEvent.class);
        // An annotation without InjectEvent is not an event binding, and only Integer keys can be
        // looked up as view ids, so any other key is skipped without a message.
        if (event == null || !(viewKey.value instanceof Integer)) {
            return;
        }
        View view = finder.findView((Integer) viewKey.value, viewKey.parentId);
        if (view == null) {
            return;
        }
        final String eventMethod = event.methodName();
        Class<?> listenerType = event.listenerType();
        Object listener = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[]{listenerType},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method called, Object[] args) throws Throwable {
                        // Object methods also reach the proxy: equals compares by identity, while
                        // hashCode and toString run on this InvocationHandler instead of the
                        // proxy.
                        if (called.getDeclaringClass() == Object.class) {
                            if ("equals".equals(called.getName())) {
                                return proxy == args[0];
                            }
                            return called.invoke(this, args);
                        }
                        if (eventMethod.equals(called.getName())) {
                            Object result = method.invoke(handler, args);
                            // A void handler yields null, which cannot be unboxed for a boolean
                            // listener method, so false is returned instead.
                            if (result == null && called.getReturnType() == boolean.class) {
                                return false;
                            }
                            return result;
                        }
                        Class<?> type = called.getReturnType();
                        if (type == boolean.class) {
                            return false;
                        }
                        if (type == long.class) {
                            return 0L;
                        }
                        if (type == float.class) {
                            return 0f;
                        }
                        if (type == double.class) {
                            return 0d;
                        }
                        if (type == int.class) {
                            return 0;
                        }
                        return null;
                    }
                });
        try {
            // getMethod finds only a public setter whose parameter type is exactly the listener
            // type; a missing setter or a failing call is printed, and the view stays unbound.
            Method setter = view.getClass().getMethod(event.listenerSetter(), listenerType);
            setter.invoke(view, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
