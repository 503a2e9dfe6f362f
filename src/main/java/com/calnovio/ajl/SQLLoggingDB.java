/*
 * A DB that logs every statement's text at info level before running it. On failure it also logs
 * the root cause, then rethrows the same exception. Bound parameters are not logged, only the
 * statement.
 */
package com.calnovio.ajl;

import java.util.List;

import org.apache.log4j.Logger;

public class SQLLoggingDB extends DB {
    private static final Logger logger = Logger.getLogger(SQLLoggingDB.class);

    public SQLLoggingDB(String aName) {
        super(aName);
    }

    public SQLLoggingDB(SQLLoggingDB db) {
        super(db);
    }

    @Override
    public Result execute(String stmt) {
        log(stmt);
        Result r = null;
        try {
            r = super.execute(stmt);
        } catch (RuntimeException t) {
            // The root cause is logged if getRootCause returns one, otherwise the exception
            // itself; the original exception is rethrown unchanged, so callers see no difference.
            Throwable rootCause = ExceptionUtil.getRootCause(t);
            log(rootCause != null ? rootCause.toString() : t.toString());
            throw t;
        }
        return r;
    }

    @Override
    public Result query(String stmt, Object... parms) {
        log(stmt);
        Result r = null;
        try {
            r = super.query(stmt, parms);
        } catch (RuntimeException t) {
            Throwable rootCause = ExceptionUtil.getRootCause(t);
            log(rootCause != null ? rootCause.toString() : t.toString());
            throw t;
        }
        return r;
    }

    @Override
    public List query(String stmt, ResultMapper mapper, Object... parms) {
        log(stmt);
        List r = null;
        try {
            r = super.query(stmt, mapper, parms);
        } catch (RuntimeException t) {
            Throwable rootCause = ExceptionUtil.getRootCause(t);
            log(rootCause != null ? rootCause.toString() : t.toString());
            throw t;
        }
        return r;
    }

    @Override
    public List query(String stmt, ResultMapper mapper) {
        log(stmt);
        List r = null;
        try {
            r = super.query(stmt, mapper);
        } catch (RuntimeException t) {
            Throwable rootCause = ExceptionUtil.getRootCause(t);
            log(rootCause != null ? rootCause.toString() : t.toString());
            throw t;
        }
        return r;
    }

    /**
     * All four overrides log through here at info level.
     */
    private void log(String aString) {
        logger.info(aString);
    }
}
