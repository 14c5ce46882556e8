/*
 * Puts the app into the state it has after a completed start. It reads the home JSON from the stub
 * data and fills its {base} placeholders with the backend URL. It saves the parsed home, then
 * persists the first frontend group's id and one frontend from that group. Tests call save before
 * opening screens that need a chosen frontend.
 */
package br.com.bellalio.appstore.help;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.model.FrontendGroupBean;
import br.com.bellalio.appstore.model.HomeBean;

/** The state the app has after a start: the stand-in's home saved, its first country and frontend chosen, as the app saves them. */
final class HomeState {

    private HomeState() {
    }

    static void save(String backendUrl) {
        try {
            // The path is relative, so it resolves against the working directory, which must
            // contain stubs/backend/data/home.json.
            String json = new String(Files.readAllBytes(Paths.get("stubs/backend/data/home.json")), StandardCharsets.UTF_8)
                    .replace("{base}", backendUrl);
            AppStoreApplication app = AppStoreApplication.getInstance();
            HomeBean home = new Gson().fromJson(json, HomeBean.class);
            app.provideHomeRepository().saveHome(home);
            FrontendGroupBean group = home.getFrontendGroups().get(0);
            app.provideFrontendService().persistFrontendGroupId(group.getId());
            // Takes the first value the group's frontend map yields; with several frontends, which
            // one is chosen follows the map's iteration order.
            app.provideFrontendService().persistSelectedFrontend(group.getFrontendsMap().values().iterator().next());
        } catch (java.io.IOException e) {
            // Rethrows unchecked so callers need not declare IOException.
            throw new java.io.UncheckedIOException(e);
        }
    }
}
