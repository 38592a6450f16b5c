package oracle.iam.ui.platform.view.backing;

import oracle.iam.ui.platform.model.common.OIMClientFactory;

/**
 * Base ManagedBean for all Navigational Panel
 * MBs
 * 
 */

public abstract class NavigationBaseMB extends BaseMB {

	/**
	 * "Certification" means certification only, "Both" means both, and any other or missing value
	 * means attestation only.
	 */
	private final static String CERTIFICATION_OR_ATTESTATION = "OIM.ShowCertificationOrAttestation";

	/**
	 * Determines if Attestation is enabled
	 * 
	 * @return
	 */
	public boolean isAttestationEnabled() {
		String stringVal = OIMClientFactory.getCachedServices().getPropertyUnauthAsString(CERTIFICATION_OR_ATTESTATION);
		if (stringVal == null) {
			return true;
		}
		// With no value set, attestation defaults to on and certification to off.
		return !stringVal.equalsIgnoreCase("Certification");
	}

	/**
	 * Determines if Certification is enabled
	 * 
	 * @return
	 */
	public boolean isCertificationEnabled() {
		String stringVal = OIMClientFactory.getCachedServices().getPropertyUnauthAsString(CERTIFICATION_OR_ATTESTATION);
		if (stringVal == null) {
			return false;
		}
		return stringVal.equalsIgnoreCase("Certification") || stringVal.equalsIgnoreCase("Both");
	}
}
