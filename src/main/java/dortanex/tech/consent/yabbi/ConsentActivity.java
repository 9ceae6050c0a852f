/*
 * Supplies the Russian-language texts, privacy-policy titles, links and logo for the consent
 * screen that DortanexConsentActivity provides. The activity keeps no state of its own. All it adds
 * is the Content object returned by getContent. ConsentManager launches it by passing this class.
 */
package dortanex.tech.consent.yabbi;

import dortanex.tech.consent.core.Content;
import dortanex.tech.consent.core.DortanexConsentActivity;

public class ConsentActivity extends DortanexConsentActivity {

    @Override
    public Content getContent() {
        // Builds a new anonymous Content on every call. Each getter returns a constant, so every
        // instance reads the same, and nothing is cached.
        return new Content() {
            @Override
            public String getTitle() {
                return "Информация о собираемых данных и разрешениях";
            }

            @Override
            public String getGdprDescription() {
                // Matches the no-GDPR text except for the third paragraph, which here only says
                // the user may refuse. Keep the shared paragraphs identical when editing either
                // variant.
                return "Уважаемый пользователь, " +
                        "чтобы обеспечить корректную работу приложения, предоставлять персонализированную рекламу и собирать статистику, мы и наши партнеры собираем ваши анонимные данные " +
                        "и запрашиваем определенные разрешения с вашего устройства." +
                        "\n\n" +
                        "В зависимости от ваших настроек конфиденциальности мы можем собирать: идентификаторы устройств, рекламные идентификаторы, " +
                        "данные о приблизительном местоположении, данные о ваших интересах и демографические данные." +
                        "\n\n" +
                        "Вы можете отказаться передавать эти данные и предоставлять разрешения." +
                        "\n\n" +
                        "Для получения более подробной информации о данных, которые мы и наши партнеры собираем, о том, как мы их храним и для каких целей мы их используем, перейдите по ссылкам ниже.";
            }

            @Override
            public String getNoGdprDescription() {
                return "Уважаемый пользователь, " +
                        "чтобы обеспечить корректную работу приложения, предоставлять персонализированную рекламу и собирать статистику, мы и наши партнеры собираем ваши анонимные данные " +
                        "и запрашиваем определенные разрешения с вашего устройства." +
                        "\n\n" +
                        "В зависимости от ваших настроек конфиденциальности мы можем собирать: идентификаторы устройств, рекламные идентификаторы, " +
                        "данные о приблизительном местоположении, данные о ваших интересах и демографические данные." +
                        "\n\n" +
                        "Вы можете отказаться от передачи этих данных и предоставления разрешений, включив соответствующие ограничения в настройках вашего устройства и отклонив разрешения." +
                        "\n\n" +
                        "Для получения более подробной информации о данных, которые мы и наши партнеры собираем, о том, как мы их храним и для каких целей мы их используем, перейдите по ссылкам ниже.";
            }

            @Override
            public String getAcceptButtonText() {
                return "Да, я согласен";
            }

            @Override
            public String getDeclineButtonText() {
                return "Нет, спасибо";
            }

            @Override
            public String appPrivacyPolicyTitle() {
                return "Политика конфиденциальности приложения";
            }

            @Override
            public String sdkPrivacyPolicyTitle() {
                return "Политика конфиденциальности «Пример»";
            }

            @Override
            public String partnersPrivacyPolicyTitle() {
                return "Политики конфиденциальности партнёров ООО «Пример»";
            }

            // Both descriptions end by pointing to links below. The SDK and partners URLs here
            // pair with their title methods above to form those links.
            @Override
            public String sdkPrivacyPolicyUrl() {
                return "https://sdk.example/privacy-policies";
            }

            @Override
            public String partnersPrivacyPolicyUrl() {
                return "https://sdk.example/partners-privacy-policies";
            }

            @Override
            public int getSdkLogo() {
                // Returns the int resource id from the generated R.mipmap class, not image data.
                return R.mipmap.yabbi_sdk_logo;
            }
        };
    }
}
