package com.jm.toolkit.config;

/**
 * Start-up settings of the toolkit. JMToolkit.initialize hands the whole object to the native layer
 * as one fastjson string, and reads the platform's base directory and the logger's path itself.
 */
public class ToolkitConfig {
    private Platform platform;
    private Logger logger;
    private Organization organization = new Organization();

    public Platform getPlatform() {
        return platform;
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    public Logger getLogger() {
        return logger;
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    /**
     * Never null, so callers can change the organization settings in place.
     */
    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    /**
     * Where the toolkit keeps its files, and the kind of device it runs on.
     */
    public static class Platform {
        private String baseDir;
        private boolean tablet;

        public String getBaseDir() {
            return baseDir;
        }

        public void setBaseDir(String baseDir) {
            this.baseDir = baseDir;
        }

        public boolean isTablet() {
            return tablet;
        }

        public void setTablet(boolean tablet) {
            this.tablet = tablet;
        }

        /**
         * Marks the device as a tablet (large and xlarge screen layouts).
         */
        public void setTabletDevice() {
            this.tablet = true;
        }
    }

    /**
     * Log directory and whether the native logger writes asynchronously.
     */
    public static class Logger {
        private boolean async;
        private String path;

        public boolean isAsync() {
            return async;
        }

        public void setAsync(boolean async) {
            this.async = async;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    /**
     * Organization module settings; a disabled module loads no organization data.
     */
    public static class Organization {
        private boolean disable;

        public boolean isDisable() {
            return disable;
        }

        public void setDisable(boolean disable) {
            this.disable = disable;
        }
    }
}
