package coroa.comercial;

import anywheresoftware.b4a.BA;

import b4a.example.dateutils;

/**
 * Code module: the span between two times.
 */
public class dateutils1 {
public static String  _process_globals() throws Exception{
return "";
}
/**
 * The whole hours and the minutes left over from start to end (negative when end comes first).
 */
public static dateutils._period  _periodbetween(BA _ba,long _inicio,long _fim) throws Exception{
dateutils._period _p = new dateutils._period();
long _minutos = (_fim-_inicio)/60000;
_p.Hours = (int) (_minutos/60);
_p.Minutes = (int) (_minutos%60);
return _p;
}
}
