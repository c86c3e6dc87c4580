/*
 * Computes a 16-bit checksum over an int array treated as bytes, starting from 0xFFFF and shifting
 * right with polynomial 0x1021.
 */
package brivaza.androidBg.Comm;

public class CrcCheck { 
	private int[] crcstr;  
	public CrcCheck(int[] crcstr) 
	{ 
	this.crcstr = crcstr;    
	}  
	public int[] getCrcstr() 
	{ 
	return crcstr;   
	} 
	public void setCrcstr(int[] crcstr)
	{ 
	this.crcstr = crcstr;   
	}  
	int CRCX;    
	int[] CRCY = new int[2]; 
	
	int i,j;  
	public int getCRCValue()  
	{
     CRCX = 0x0000FFFF;      
     CRCY[0] =  CRCX & 0xFF;     
     CRCY[1] =  CRCX & 0xFF;   
     for (i = 0; i < crcstr.length; i++)   
     {      
         // The next input value is XORed into the low byte. CRCY keeps the low and high bytes
         // between rounds, and the register is rebuilt from them before the eight shift steps.
         CRCY[0] = CRCY[0]  ^ crcstr[i]; 
         CRCX = CRCY[0] + (CRCY[1] << 8);
         for (j = 0; j < 8; j++)      
         {            
             if ((CRCX & 0x01) == 1)                 
                CRCX = (CRCX >> 1) ^ 0x1021;            
             else                 
              CRCX = CRCX >> 1;      
         }      
         CRCY[0] = CRCX & 0xFF;       
         CRCY[1] = (CRCX & 0xFF00) >> 8;   
     }   
     return CRCX;
    }
	

}
