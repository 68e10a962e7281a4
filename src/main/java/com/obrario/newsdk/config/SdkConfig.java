/*
 * Copies AppConfig.downloadDir at class load, so later assignments to that non-final field are not
 * seen here.
 */
package com.obrario.newsdk.config;

/**
 * sdk配置：下载目录与 AppConfig.downloadDir 为同一目录
 */
public class SdkConfig {
    public static final String DOWNLOAD_DIR = AppConfig.downloadDir;
}
