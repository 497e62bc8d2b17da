package com.eltalia.odaviewer.ImportParams;

/*
This class contains all the parameters which can be
used to import dwg files.
 */

public class DwgImportParams {
    public boolean StoreSource;             /// <param name="StoreSource">Store source CAD file</param>
    public boolean ClearEmptyObjects;       /// <param name="ClearEmptyObjects">Clear empty objects</param>
    public boolean EnableMT;                /// <param name="EnableMT">Enable multithreading</param>
    public int ThreadsCount;                /// <param name="ThreadsCount">Threads count</param>
    public boolean ImportBrepAsBrep;        /// <param name="ImportBrepAsBrep">Import Brep as Brep</param>
    public boolean LowMemoryImport;          /// <param name="LowMemoryImport">Low memory import</param>
    public int BackgroundColor;             /// <param name="BackgroundColor">Background color of scene</param>

    @Override
    public boolean equals(Object o){
        if(this == o)
            return true;
        // getClass rather than instanceof, so an instance of a subclass is never equal to a plain
        // DwgImportParams, even with the same field values.
        if(o == null || getClass()!=o.getClass())
            return false;

        DwgImportParams that = (DwgImportParams) o;

       // Every field is compared, including ThreadsCount when EnableMT is false. A field added to
       // this class must be added here too, or it will be ignored.
       return (StoreSource == that.StoreSource &&
               ClearEmptyObjects == that.ClearEmptyObjects &&
               EnableMT == that.EnableMT &&
               ThreadsCount == that.ThreadsCount &&
               ImportBrepAsBrep == that.ImportBrepAsBrep &&
               LowMemoryImport == that.LowMemoryImport &&
                BackgroundColor == that.BackgroundColor
       );
    }
    //Do not add any method
}
