package epic.app.cleaner.model;

import java.io.Serializable;

/**
 * An entry of a Group's list.
 */
public class Child implements Serializable {
}
