/*
 * Declares the two accessors that hand out the widget service and the repository it uses.
 */
package br.com.bellalio.appstore.widget.di;

import br.com.bellalio.appstore.widget.repository.WidgetRepository;
import br.com.bellalio.appstore.widget.service.WidgetService;

public interface WidgetFactory {

    WidgetService providesService();

    WidgetRepository provideRepository();

}
