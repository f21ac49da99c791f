// Stand-in for the device's profiler: logs a scenario's elapsed time at debug level.
package com.amazon.ebook.util.log;

public class Profiler
{
    private final String scenario;

    private final Log log;

    private final long start = System.currentTimeMillis();

    public Profiler(String scenario, Log log)
    {
        this.scenario = scenario;
        this.log = log;
    }

    public void dump()
    {
        log.debug(scenario + " took " + (System.currentTimeMillis() - start) + " ms");
    }
}
