package jalnovio.control.subcontrollers;

/**
 * enum for domain options
 * 
 */
public enum Domain
{
    /**
     * Regular Strings.
     */
    CHAR,
    /**
     * Choice boxes list every constant in the order declared here, so reordering changes the menu.
     */
    VARCHAR,
    TEXT,
    BLOB,
    
    /**
     * Regular Numbers
     */
    TINYINT,
    SMALLINT,
    MEDIUMINT,
    BIGINT,
    INT,
    DOUBLE,
    DECIMAL,
    
    /**
     * Variables about time and date
     */
    DATE,
    DATETIME,
    TIMESTAMP,
    TIME,
    
    /**
     * default primary key values
     */
    AUTOINCREMENT
}
