package com.azure.core.util.tracing;

import com.azure.core.util.Context;

import java.util.ServiceLoader;

/**
 * Exposes functionality to add {@link Tracer} implementations to an http pipeline or client libraries.
 */
public final class TracerProxy {
    /**
     * Stays null when no Tracer provider is registered. Every method below then does nothing and
     * hands back the caller's context unchanged.
     */
    private static Tracer tracer;

    static {
        // Providers are looked up once, at class load. Only the first registered provider is used,
        // and any further ones are ignored.
        ServiceLoader<Tracer> serviceLoader = ServiceLoader.load(Tracer.class);
        if (serviceLoader.iterator().hasNext()) {
            tracer = serviceLoader.iterator().next();
        }
    }

    /**
     * Only static access is allowed.
     */
    private TracerProxy() {
    }

    /**
     * Creates a new span and sets it as the child of any span found in the {@code context} with a given name.
     *
     * @param context      The optional context that contains a parent.
     * @param spanName     The name of the span.
     * @return The context containing created span.
     */
    public static Context start(String spanName, Context context) {
        // Returning the given context lets callers chain start and end the same way whether
        // tracing is on or off.
        if (tracer == null) {
            return context;
        }
        return tracer.start(spanName, context);
    }

    /**
     * Sets an attribute on the span found in the context.
     *
     * @param key     The key to describe the attribute.
     * @param value   The value of the attribute.
     * @param context The context containing the span to set the attribute on.
     */
    public static void setAttribute(String key, String value, Context context) {
        if (tracer == null) {
            return;
        }
        tracer.setAttribute(key, value, context);
    }

    /**
     * Completes a span found in the context with a HTTP response status code and a potential throwable.
     *
     * @param responseCode HTTP status code.
     * @param throwable - Potential {@link java.lang.Throwable}. Will be null if status code is available.
     * @param context The context containing the span to complete.
     */
    public static void end(int responseCode, Throwable throwable, Context context) {
        if (tracer == null) {
            return;
        }
        tracer.end(responseCode, throwable, context);
    }

    /**
     * Sets the name for a span found in the context.
     *
     * @param spanName    The name of the span.
     * @param context Any parent span to link the span to.
     */
    public static Context setSpanName(String spanName, Context context) {
        if (tracer == null) {
            return context;
        }
        return tracer.setSpanName(spanName, context);
    }

    /**
     * Checks if tracing is enabled. Tracing is considered enabled if an implementation of the {@link Tracer} is
     * added in classpath with service registration.
     *
     * @return True if tracing is enabled, otherwise false.
     */
    public static boolean isTracingEnabled() {
        return tracer != null;
    }
}
