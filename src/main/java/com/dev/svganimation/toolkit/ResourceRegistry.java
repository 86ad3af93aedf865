/*
 * Keeps a list of AnimationConfig entries, one per line of a text source, together with an app
 * context in a single static instance. The usual order is init to clear entries and set the
 * context, then load or parse to fill entries, then resolveResourceIds to turn each entry's name
 * into a raw resource id.
 */
package com.dev.svganimation.toolkit;

import android.content.Context;
import android.content.res.Resources;

import com.dev.svganimation.animation.AnimationConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ResourceRegistry {
    Context context;
    public List<AnimationConfig> entries=new ArrayList();

    public static ResourceRegistry instance=new ResourceRegistry();


    /**
     * The context is set only on the first call; later calls keep that first context but still
     * clear the entries.
     */
    public static void init(Context context){
        instance.entries.clear();
        if(instance.context==null)
            instance.setContext(context);
    }

    public void setContext(Context context){
        this.context=context;
        context.getSharedPreferences("editor",Context.MODE_PRIVATE);
    }

    public  void resolveResourceIds(Resources resources,String packageName){

        for(AnimationConfig animConfig : entries){
            // getIdentifier returns 0 when no raw resource matches the name, so such an entry ends
            // with index 0.
            animConfig.index=resources.getIdentifier(animConfig.name,"raw",packageName);
        }
    }


    public void load(InputStream inputStream) throws IOException {
       StringBuffer buffer=new StringBuffer();

       InputStreamReader streamReader=new InputStreamReader(inputStream,"utf-8");

       char data[]=new char[1024];
       int count=0;
       // read returns -1 at end of stream, which ends the loop.
       while ((count=streamReader.read(data))>0){
           buffer.append(data,0,count);
       }

        // Closing the reader also closes the wrapped input stream.
        streamReader.close();

        // parse config
        parse(buffer.toString());
    }

    public void parse(String text){
        // split drops trailing empty strings, so a final newline adds no entry, but blank lines in
        // the middle still become entries, and the carriage return from CRLF input stays at each
        // line's end.
        String[] lines=text.split("\n");

        // Parsing replaces the entries rather than adding to them.
        entries.clear();

        for(int i=0,len=lines.length;i<len;++i){
            AnimationConfig animConfig=new AnimationConfig();
            animConfig.parseFrom(lines[i]);
            entries.add(animConfig);
        }
    }



}
