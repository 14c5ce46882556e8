package br.com.bellalio.appstore.provider;

import android.support.v4.content.FileProvider;

/**
 * Shares the downloaded APKs with the package installer (authority: package name +
 * ".fileprovider", paths in res/xml/appstore_file_paths.xml). A class of its own, so that it can
 * be declared beside Veronica's FileProvider: two providers of one class would share one
 * component name.
 */
public class ApkFileProvider extends FileProvider {
}
