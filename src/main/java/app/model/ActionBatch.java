/*
 * Serializable holder for a list of ActionRecord entries. The list is null until set and is stored
 * as passed, not copied.
 */
package app.model;

import java.io.Serializable;
import java.util.List;

public class ActionBatch implements Serializable {
    public List<ActionRecord> actions;

    public ActionBatch() {

    }

    public List<ActionRecord> getActions() {
        return actions;
    }

    public void setActions(List<ActionRecord> actions) {
        this.actions = actions;
    }
}
