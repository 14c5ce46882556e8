package br.com.prinevo.msf.api;

import java.util.Arrays;

/**
 * Classes that holds system data
 */
public class SystemData {

	/**
	 * Plain holder for values read from AndroidManifest.xml; no setter checks its input.
	 */
	private int apiLevel;
	private String screenSize;
	private String glTexture;
	private UsesConfiguration usesConfiguration;
	private String usesFeature;
	private String usesLibrary;

	private String cpuArchitecture;
	/**
	 * Holds every supported architecture, while cpuArchitecture holds a single one.
	 */
	private String cpuArchitectures[];

	private int glEsVersion;

	/**
	 * 
	 * Installation API Level Definition - AndroidManifest.xml
	 * 
	 * @return apiLevel
	 * 
	 */
	public int getApiLevel() {
		return apiLevel;
	}

	public void setApiLevel(int apiLevel) {
		this.apiLevel = apiLevel;
	}

	/**
	 * 
	 * Largest Screen Size where developers choose to support the application -
	 * AndroidManifest.xml
	 * 
	 */
	public String getScreenSize() {
		return screenSize;
	}

	public void setScreenSize(String screenSize) {
		this.screenSize = screenSize;
	}

	/**
	 * 
	 * Requires a feature Texture compression - AndroidManifest.xml
	 * 
	 */
	public String getGlTexture() {
		return glTexture;
	}

	public void setGlTexture(String glTexture) {
		this.glTexture = glTexture;
	}

	/**
	 * 
	 * Requires a configuration - AndroidManifest.xml
	 * 
	 */
	public UsesConfiguration getUsesConfiguration() {
		return usesConfiguration;
	}

	public void setUsesConfiguration(UsesConfiguration usesConfiguration) {
		this.usesConfiguration = usesConfiguration;
	}

	/**
	 * 
	 * Requires a feature - AndroidManifest.xml
	 * 
	 */
	public String getUsesFeature() {
		return usesFeature;
	}

	public void setUsesFeature(String usesFeature) {
		this.usesFeature = usesFeature;
	}

	/**
	 * 
	 * Requires a library - AndroidManifest.xml
	 * 
	 */
	public String getUsesLibrary() {
		return usesLibrary;
	}

	public void setUsesLibrary(String usesLibrary) {
		this.usesLibrary = usesLibrary;
	}

	/**
	 * 
	 * CPU Architecture uses - AndroidManifest.xml
	 * 
	 */
	public String getCpuArchitecture() {
		return cpuArchitecture;
	}

	public void setCpuArchitecture(String cpuArchitecture) {
		this.cpuArchitecture = cpuArchitecture;
	}

	/**
	 * 
	 * To allow to individual architecture.
	 * 
	 */
	public void setCpuArchitectures(String[] cpuArchitectures) {
		// The array is stored by reference, so later changes by the caller show up here.
		this.cpuArchitectures = cpuArchitectures;
	}

	/**
	 * 
	 * To allow to individual architecture.
	 * 
	 * @return cpuArchitectures
	 * 
	 */
	public String[] getCpuArchitectures() {
		// Returns the stored array itself; changes made by the caller affect this object.
		return cpuArchitectures;
	}

	/**
	 * 
	 * OpenGL ES version used
	 * 
	 */
	public int getGlEsVersion() {
		return glEsVersion;
	}

	public void setGlEsVersion(int glEsVersion) {
		this.glEsVersion = glEsVersion;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the architecture list element by element and prints "null" when
		// it is unset.
		return "SystemData [apiLevel=" + apiLevel + ", screenSize="
				+ screenSize + ", glTexture=" + glTexture
				+ ", usesConfiguration=" + usesConfiguration + ", usesFeature="
				+ usesFeature + ", usesLibrary=" + usesLibrary
				+ ", cpuArchitecture=" + cpuArchitecture + ", cpuArchitectures="
				+ Arrays.toString(cpuArchitectures) + ", glEsVersion="
				+ glEsVersion + "]";
	}

}
