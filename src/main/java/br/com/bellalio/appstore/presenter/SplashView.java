/*
 * Lists what the splash presenter can ask of its screen: changing the headline and loading text,
 * showing error dialogs, starting background jobs, loading the wizard and Tapad, and opening the
 * next screen in the start workflow, such as home, sign-in, media details or a selection step.
 */
package br.com.bellalio.appstore.presenter;

import br.com.bellalio.appstore.message.model.MessageDialog;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.model.VersionControlHeaders;

public interface SplashView {

    void changeHeadline(CharSequence headlineMessage);
    void changeLoadingMessage(CharSequence loadingMessage);
    void kickoffBackgroundJobs();
    void loadTapad();
    void loadViews();
    void loadWizard();
    void openFrontendSelection();
    void openGroupSelection();
    void openHome();
    void openMediaDetails(MediaBean mediaBean);
    void openSignIn(String challengeURL);
    void openVerticalSelection();
    void openVitrineWizard();
    void openWizard();
    void runVersionControl(VersionControlHeaders versionControlHeaders);
    void setFailLoadConfiguration(boolean failLoadConfiguration);
    void setShowWizardBeforeSelectFrontendGroup(boolean show);
    void showErrorDialog(MessageDialog messageDialog);
}
