/*
 * Contract for accepting new update data, reporting success as a boolean, and clearing it.
 */
package br.com.prinevo.veronica.service;

import br.com.prinevo.veronica.model.UpdateData;

public interface SetupService {

    boolean setup(UpdateData updateData);

    void clear();

}
