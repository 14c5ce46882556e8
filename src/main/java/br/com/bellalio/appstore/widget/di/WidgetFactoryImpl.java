/*
 * Lazily builds and caches one widget service and one repository for each factory instance; the
 * service is built on the repository, so asking for the service first also creates the repository.
 */
package br.com.bellalio.appstore.widget.di;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.widget.repository.WidgetRepository;
import br.com.bellalio.appstore.widget.service.WidgetService;

public class WidgetFactoryImpl implements WidgetFactory {

    private WidgetRepository repository;
    private WidgetService service;

    @Override
    public WidgetService providesService() {
        if (service == null) {
            service = new WidgetService(provideRepository());
        }

        return service;
    }

    @Override
    public WidgetRepository provideRepository() {
        if (repository == null) {
            // The repository is a process-wide singleton, so separate factories still share the
            // same one.
            repository = WidgetRepository.getInstance(AppStoreApplication.getInstance());
        }

        return repository;
    }
}
