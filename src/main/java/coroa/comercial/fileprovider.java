package coroa.comercial;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

/**
 * Class that keeps the folder whose files the app shares with other apps.
 */
public class fileprovider {
public String _sharedfolder = "";
public String  _initialize(BA _ba) throws Exception{
_sharedfolder = Common.File.getDirInternal()+"/shared";
Common.File.MakeDir(Common.File.getDirInternal(),"shared");
return "";
}
}
