/*
 * Abstract MonInterface implementation with one field at each access level, a static field, and
 * stub methods; f2 always returns a new one-element array.
 */
package torsaria;

public abstract class Base implements MonInterface
{
    float attPaquet ;
    protected boolean attProtege ;
    public char attPub;
    private int baseInt ;
    static double attStatique;
	
	 public void baseF(){}    
	 static public void f1(int a, Derivee1 c){}        
     public double[] f2(double a,Derivee1 c){double []t={3.14};return t;}    
	 public void f3(boolean a){}  
   
}
