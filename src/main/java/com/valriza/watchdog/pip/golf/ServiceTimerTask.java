/*
 * On each timer tick, feeds the service's next test location into its onGpsLocation handler.
 */
package com.valriza.watchdog.pip.golf;

import java.util.TimerTask;

class ServiceTimerTask extends TimerTask
{
    final CaddieService service;
    
    ServiceTimerTask(CaddieService service)
    {
        this.service = service;
    }
    
    public void run()
    {
        service.onGpsLocation(service.nextTestLocation());
    }
}
