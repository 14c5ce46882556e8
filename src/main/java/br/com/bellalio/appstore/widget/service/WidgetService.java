/*
 * Delegates widget loading and storage to a WidgetRepository; update logs and saves the given
 * widget, then returns that same object.
 */
package br.com.bellalio.appstore.widget.service;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.widget.model.WidgetResponse;
import br.com.bellalio.appstore.widget.repository.WidgetRepository;

public class WidgetService {

	private static final String TAG = WidgetService.class.getSimpleName();

	private WidgetRepository repository;

	public WidgetService(WidgetRepository repository) {
		this.repository = repository;
	}

	public void asyncLoad(GenericCallback<WidgetResponse> callback) {
		repository.update(callback);
	}

	/**
	 * widget.toString() runs before the save, so a null widget throws here and nothing is saved.
	 */
	public WidgetResponse update(WidgetResponse widget) {
		LogUtil.debug(TAG, "Update widget : " + widget.toString());
		repository.saveWidgetData(widget);
		return widget;
	}

	public WidgetResponse getWidget() {
		return repository.getWidget();
	}
}
