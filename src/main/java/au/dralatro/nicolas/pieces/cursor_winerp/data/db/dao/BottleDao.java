/*
 * Declares operations to store Bottle records, list them, count them, and find them by id, run,
 * shipment or code.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Bottle;

import java.util.List;

public interface BottleDao {
    long insert(Bottle b);
    void update(Bottle b);
    void delete(Bottle b);
    List<Bottle> getAll();
    Bottle getById(long id);
    List<Bottle> getByRun(long runId);
    List<Bottle> getByShipment(long shipmentId);
    Bottle getByCode(String code);
    int count();
}
