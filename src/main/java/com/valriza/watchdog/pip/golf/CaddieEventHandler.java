/*
 * Does the service's follow-up work on the handler's thread for messages from the receivers and
 * detect threads. what 0 passes arg1 to sendUpdateDatatoPlugIn, and what 1 passes it to
 * sendUpdateData. what 2 stores arg2 as the detect status and sends code 30 with obj as the text.
 */
package com.valriza.watchdog.pip.golf;

import android.os.Handler;
import android.os.Message;

class CaddieEventHandler extends Handler
{
    final CaddieService service;
    
    CaddieEventHandler(CaddieService service)
    {
        this.service = service;
        
    }

    @Override
    public void handleMessage(Message message)
    {
        CaddieLog.logErrorTag((service.bProjectSimulate ? "FILE_SAVE" : "CaddieService"),
                "CaddieEventHldr what : " + message.what + ", arg1 : " + message.arg1);

        switch (message.what) {
        case 0:
            service.sendUpdateDatatoPlugIn(message.arg1);
            break;
        case 1:
            service.sendUpdateData(message.arg1, null);
            break;
        case 2:
            service.setDetectStatus(message.arg2);
            service.sendUpdateData(30, (String)message.obj);
            // Status 3, which HoleDetectThread posts on success, also asks for a full update.
            if(message.arg2 == 3){
                CaddieLog.logError((service.bProjectSimulate ? "FILE_SAVE" : "CaddieService"), "MSG_DETECT_STATUS_DATA - ST_COMPLETE_DETECT");
                service.requestUpdate(false);
            }
            break;
        }
    }
}
