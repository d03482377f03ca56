/*
 * Builds command frames as byte arrays that the caller then sends. Every frame starts with the
 * same three-byte header, followed by fixed values at bytes 3 and 4. Bytes that are not set stay
 * zero from the array allocation.
 */
package com.ss.ebp.utils;

import com.melsarel.utill.GlobalVariable;

public class Bluetooth_Data_Util {
    public static byte[] sendcloselights(){
        // Only the header bytes are set, so the color bytes and byte 11 stay zero; the open frame,
        // by contrast, sets byte 11 to 1.
        byte[] senddata=new byte[12];
        senddata[0] = (byte) 0x45;
        senddata[1] = (byte) 0x58;
        senddata[2] = (byte) 0x43;
        senddata[3] = (byte) 9;
        senddata[4] = (byte) 0x01;
        return senddata;
    }

    public static byte[] sendopenlights(){
        // Takes the color from the shared GlobalVariable.Circlecolor and ignores its top byte; for
        // 0xFF3366CC the result is red 0x33, green 0x66 and blue 0xCC, the same frame
        // Send_Rgb_Color(0x33, 0x66, 0xCC) builds.
        int color=GlobalVariable.Circlecolor;
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0x00ff00) >> 8;
        int blue = (color & 0x0000ff);
        byte[] senddata=new byte[12];
        senddata[0] = (byte) 0x45;
        senddata[1] = (byte) 0x58;
        senddata[2] = (byte) 0x43;
        senddata[3] = (byte) 9;
        senddata[4] = (byte) 0x01;
        senddata[7] = (byte) (red & 0xFF);
        senddata[8] = (byte) (green & 0xFF);
        senddata[9] = (byte) (blue & 0xFF);
        senddata[11] = (byte) 1;
        return senddata;
    }


    public static byte[] Send_Rgb_Color(int red,int green,int blue){
        byte[] senddata=new byte[12];
        senddata[0] = (byte) 0x45;
        senddata[1] = (byte) 0x58;
        senddata[2] = (byte) 0x43;
        senddata[3] = (byte) 9;
        senddata[4] = (byte) 0x01;
        // Masking with 0xFF keeps only the low eight bits, so out-of-range input wraps instead of
        // failing: 300 is sent as 44.
        senddata[7] = (byte) (red & 0xFF);
        senddata[8] = (byte) (green & 0xFF);
        senddata[9] = (byte) (blue & 0xFF);
        senddata[11] = (byte) 1;
        return senddata;
    }


    public static byte[] Send_Brightness(int brightness,int colorbrightness){
        byte[] senddata=new byte[12];
        senddata[0] = (byte) 0x45;
        senddata[1] = (byte) 0x58;
        senddata[2] = (byte) 0x43;
        senddata[3] = (byte) 9;
        senddata[4] = (byte) 0x01;
        senddata[6] = (byte) (colorbrightness & 0xFF);
        senddata[10] = (byte) (brightness & 0xFF);
        senddata[11] = (byte) 1;
        return senddata;
    }


    public static byte[] Send_Mode(byte mode,byte speed){
        // This frame is ten bytes instead of twelve, with 7 at byte 3 and 3 at byte 4; mode and
        // speed are stored exactly as given.
        byte[] senddata = new byte[10];
        senddata[0] = (byte) 0x45;
        senddata[1] = (byte) 0x58;
        senddata[2] = (byte) 0x43;
        senddata[3] = (byte) 7;
        senddata[4] = (byte) 0x03;
        senddata[6] = mode;
        senddata[7] = speed;
        senddata[8] = (byte) 1;
        senddata[9] = (byte) 1;
        return senddata;
    }
}
