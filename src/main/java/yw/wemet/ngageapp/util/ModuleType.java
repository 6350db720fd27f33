package yw.wemet.ngageapp.util;

/** Unified interface for module types. */
public interface ModuleType {
    /**
     * Suffix appended to a base key to form a per-module status key.
     */
    String getSuffix();
}
