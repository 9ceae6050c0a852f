/*
 * Texts, links and the logo resource that a DortanexConsentActivity subclass supplies; the builder's
 * GDPR flag picks one of the two descriptions.
 */
package dortanex.tech.consent.core;

public interface Content {
    String getTitle();

    String getNoGdprDescription();

    String getGdprDescription();

    String appPrivacyPolicyTitle();

    String sdkPrivacyPolicyTitle();

    String sdkPrivacyPolicyUrl();

    String partnersPrivacyPolicyTitle();

    String partnersPrivacyPolicyUrl();

    String getDeclineButtonText();

    String getAcceptButtonText();

    int getSdkLogo();
}
