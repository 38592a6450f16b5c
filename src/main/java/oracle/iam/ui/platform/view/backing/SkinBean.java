/*
 * Supplies the ADF skin family and version, which start as "skyros" and "v1". The first getter
 * call runs init once, which replaces each value with the OIM.SkinFamily or OIM.SkinVersion
 * property unless that property is null, empty or "DEFAULT". A setter called before the first
 * getter can therefore be overwritten by init, while one called afterwards sticks.
 */
package oracle.iam.ui.platform.view.backing;

import java.io.Serializable;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class SkinBean implements Serializable {
	
	protected static ADFLogger logger = LoggerUtils.createLogger();

	private String skinFamily = "skyros";

	private String skinVersion = "v1";

	private static final String DEFAULT = "DEFAULT";

	private boolean sysPropLoaded = false;

	public SkinBean() {

	}

	public void setSkinFamily(String skinFamily) {
		this.skinFamily = skinFamily;
	}

	public String getSkinFamily() {
		init();
		return this.skinFamily;
	}

	public void setSkinVersion(String skinVersion) {
		this.skinVersion = skinVersion;
	}

	public String getSkinVersion() {
		init();
		return this.skinVersion;
	}

	protected void init() {
		if (!sysPropLoaded) {
			String skinFamily = OIMClientFactory.getCachedServices()
					.getPropertyUnauthAsString("OIM.SkinFamily");
			if (skinFamily != null && !skinFamily.isEmpty() && !skinFamily.equals(DEFAULT)) {
				this.skinFamily = skinFamily;
			}

			String skinVersion = OIMClientFactory.getCachedServices()
					.getPropertyUnauthAsString("OIM.SkinVersion");
			if (skinVersion != null && !skinVersion.isEmpty()
					&& !skinVersion.equals(DEFAULT)) {
				this.skinVersion = skinVersion;
			}

			sysPropLoaded = true;
		}
	}

}
