package com.daltelor.mobile.ui;
import com.solbevik.ui.SoftKeyListener;
import com.daltelor.mobile.dbcontroller.CacheDBManager;
import com.daltelor.mobile.exception.MyzenException;
import com.daltelor.mobile.objects.Community;
import com.daltelor.mobile.objects.Operation;
import com.daltelor.mobile.objects.Option;
import com.daltelor.mobile.ui.core.ComponentDefinitionStyle;
import com.daltelor.mobile.ui.core.CustomTextField;
import com.daltelor.mobile.ui.core.DropDown;
import com.daltelor.mobile.ui.core.ImageComponent;
import com.daltelor.mobile.ui.core.Label;
import com.daltelor.mobile.ui.core.SetAbleComponent;
import com.daltelor.mobile.ui.core.SetAbleComponentGroup;
import com.daltelor.mobile.ui.core.TextArea;
import com.daltelor.player.ZenPlayerListener;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;

/**
 * The <code> MyZenCanvas</code> class draws the user interface of the
 * application as a set of components. Among others it builds the following
 * screens :
 * <ul>
 * <li>
 * Upload Settings: Shows upload settings for a particular community
 * </li>
 * <li>
 * Upload Detail: Shows detailed upload settings for a particular community
 * </li>
 * <li>
 * Application Settings: Delete a channel, change the password, set the cache size
 * </li>
 * <li>
 * Community Account Setting: Shows all the login detail for the user
 * </li>
 * <li>
 * Add a channel: Shows the communities available for subscription
 * </li>
 * </ul>
 */
public class MyZenCanvas
    extends Canvas
    implements CommandListener,ZenPlayerListener,SoftKeyListener
    {
    
    /** limit of the characters which can be typed in the text box */
    private int                         limitCustomField;
    
    /** width of the canvas */
    private int                         canvasWidth;
    
    /** height of the canvas */
    private int                         canvasHeight;
    
    /** Vector of components to be drawn as per the current screen */
    private Vector                      componentVector;
    
    /** Default scheme of application */
    private ApplicationScheme           applicationScheme;
    
    /** Header of the current screen */
    private String                      headerOfScreen;
    
    /** image array to store images */
    private Image                       imageArray[];
    
    private synchronized int addComponentsAccountSettingScreen( int componentRelativePosition[][], Operation action )
        throws MyzenException
        {
        Operation ops;
        Hashtable params;
        
        int x = componentRelativePosition[0][0];
        int y = componentRelativePosition[0][1];
        
        Long communityIdObj = ( Long )action.getValue( "com_id" );
        Boolean changePassword = ( Boolean )( Boolean )action.getValue( "change_pass" );
        Boolean cacheSizeSetting = ( Boolean )( Boolean )action.getValue( "cache_setting" );
        /*
         * Checking here whether the request was for the password change Or
         * normal account settings
         */
        if( changePassword != null ) // password setting
            {
            addComponentsApplicationChangePassword( componentRelativePosition, action );
            return y;
            }
        else if( cacheSizeSetting != null )
            {
            int minCacheSize =  CacheDBManager.getInstance()
                .getApplicationMinCacheSize();
            int maxCacheSize =  CacheDBManager.getInstance()
                .getApplicationMaxCacheSize();
            int currentCacheSize =  CacheDBManager.getInstance()
                .getApplicationCurrentCacheSize();
            
            String title = new StringBuffer()
                    .append( " Cache size is the amount of data that the MyZen application should store on the phone to ensure better user response time. Please enter the value "
                            + "between " )
                    .append( minCacheSize / 1024 )
                    .append( " KB to " )
                    .append( maxCacheSize / 1024 )
                    .append( " KB. " )
                    .append( " The cache size is currently set to " )
                    .append( currentCacheSize / 1024 )
                    .append( " KB." )
                    .toString();
            
            TextArea textArea = new TextArea( TextArea.TYPE_NORMAL, title, title,
                    ComponentDefinitionStyle.PLAIN_SMALL, applicationScheme.focusedTextColor, canvasWidth
                            - ( 2 * componentRelativePosition[0][0] ),
                    ComponentDefinitionStyle.PLAIN_SMALL.getHeight() * 8 + 5, x, y, false, false, null,
                    null, null, null );
            componentVector.addElement( textArea );
            y +=  textArea.getHeight();
            componentVector.addElement( new CustomTextField( "cache_setting", ( byte )5,
                    null, limitCustomField, 1, x, y, imageArray[1].getWidth(), imageArray[1].getHeight(),
                    imageArray[1], true, true, imageArray[14], -1, ( byte )0) );
            x += componentRelativePosition[3][0];
            y += componentRelativePosition[1][1];
            params = new Hashtable();
            ops = new Operation( ( byte )42, false, params );
            componentVector.addElement( new ImageComponent( ( byte )0, "Save", "Save", imageArray[2],
                    ComponentDefinitionStyle.BOLD_SMALL, applicationScheme.textColor, ops, imageArray[2].getWidth(),
                    imageArray[2].getHeight(), x, y, true, imageArray[3], imageArray[3],
                    applicationScheme.focusedTextColor ));
            return y;
            }
        /*
         * If the community ID is null then simply add the application settings
         * which include the following : Delete Channel, Change Password, Cache Size
         */
        else if( communityIdObj == null )
            {
            headerOfScreen = new String( "Application Settings" );
            params = null;
            Community comm[] =  CacheDBManager.getInstance().getSubscribedCommunities();
            if(comm == null)
                comm = new Community[0];
            /*
             * creating an array of String which is to be supplied to the
             * delete drop-down
             */
            String labels[] = new String[comm.length];
            
            /* creating an array of operation which is to be supplied to the */
            /* delete drop-down */
            Operation op[] = new Operation[comm.length];
            Hashtable param;
            for( int index = 0; index < comm.length; index++ )
                {
                labels[index] = comm[index].title;
                param = new Hashtable();
                Long variable = new Long( comm[index].id );
                param.put( "com_id", variable );
                op[index] = new Operation( ( byte )41,
                        false, param );
                
                param = null;
                }
            
            DropDown customDropDown = new DropDown( "Delete Channel",
                    "Delete Channel", ComponentDefinitionStyle.BOLD_SMALL, applicationScheme.textColor, labels, op,
                    imageArray[5].getWidth(), imageArray[5].getHeight(), x, y, true, imageArray[5], imageArray[6],
                    imageArray[7], imageArray[15],applicationScheme.focusedTextColor,applicationScheme.backgroundColor,applicationScheme.dropDownItemColor );
            componentVector.addElement( customDropDown );
            op = null;
            labels = null;
            y += componentRelativePosition[1][1];
            params = new Hashtable();
            params.put( "change_pass", new Boolean( true ) );
            ops = new Operation( ( byte )40, false, params );
            componentVector.addElement( new ImageComponent( ( byte )4, "Change Password", "Change Password",
                    imageArray[5], ComponentDefinitionStyle.BOLD_SMALL, applicationScheme.textColor, ops,
                    imageArray[5].getWidth(), imageArray[5].getHeight(), x, y, true, imageArray[5], imageArray[15],
                    applicationScheme.focusedTextColor ));
            params = null;
            ops = null;

            //Cache Setting
            y += componentRelativePosition[1][1];
            params = new Hashtable();
            params.put( "cache_setting", new Boolean( true ) );
            ops = new Operation( ( byte )40, false, params );
            componentVector.addElement( new ImageComponent( ( byte )4, "Cache Size", "Cache Size",
                    imageArray[5], ComponentDefinitionStyle.BOLD_SMALL, applicationScheme.textColor, ops,
                    imageArray[5].getWidth(), imageArray[5].getHeight(), x, y, true, imageArray[5], imageArray[15],
                    applicationScheme.focusedTextColor ));
            params = null;
            ops = null;
            return y;
            }
        else
            {
            long comId = communityIdObj.longValue();
            headerOfScreen =  CacheDBManager.getInstance().getCommunityFromId( comId, true ).title;
            x = componentRelativePosition[0][0];
            y = 0;
            Vector v =  CacheDBManager.getInstance().getCommunityFromId( comId, true ).token;
            String urlBrowser =  CacheDBManager.getInstance().getCommunityFromId( comId,true ).link;
            
            for( int i = 0; i < v.size(); i++ )
                {
                
                int index = ((String)v.elementAt( i )).indexOf( ":" );
                String label = ((String)v.elementAt( i )).substring( index + 1 );
                String key = ((String)v.elementAt( i )).substring( 0, index );
                y += componentRelativePosition[1][1];
                Label labelUserName = new Label( label, label, ComponentDefinitionStyle.BOLD_SMALL,
                        applicationScheme.focusedTextColor, x, y, false, Label.LABEL_TYPE_SIMPLE, -1 );
                componentVector.addElement( labelUserName );
                y += componentRelativePosition[2][1];
                componentVector.addElement( new CustomTextField( key, ( byte )5, null,
                        limitCustomField, 255, x, y, imageArray[1].getWidth(), imageArray[1].getHeight(), imageArray[1],
                        true, true, imageArray[14], -1, ( byte )0) );
                
                }
            x += componentRelativePosition[3][0];
            y += componentRelativePosition[3][1];
            params = new Hashtable();
            params.put( "com_id", communityIdObj );
            ops = new Operation( ( byte )0, false, params );
            componentVector.addElement( new ImageComponent( ( byte )0, "Save", "Save", imageArray[2],
                    ComponentDefinitionStyle.BOLD_SMALL, applicationScheme.textColor, ops, imageArray[2].getWidth(),
                    imageArray[2].getHeight(), x, y, true, imageArray[3], imageArray[3],
                    applicationScheme.focusedTextColor ));
            x -= componentRelativePosition[3][0];
            if( urlBrowser.length() > 0 )
                {
                int index = urlBrowser.indexOf( ":" );
                y += componentRelativePosition[1][1];
                
                ops = new Operation( ( byte )32, true, null );
                componentVector.addElement( new TextArea( TextArea.TYPE_HYPERLINK, urlBrowser.substring( index + 1, urlBrowser.length() ), urlBrowser.substring( 0, index ),
                        ComponentDefinitionStyle.BOLD_SMALL_HYPERLINK, applicationScheme.hyperlinkColorNormal, canvasWidth
                                - ( 2 * componentRelativePosition[0][0] ), 50, x, y, true, ops, ( byte )-1, applicationScheme.hyperlinkColorHighlighted ) );
                y += componentRelativePosition[1][1];
                componentVector
                        .addElement( new TextArea( TextArea.TYPE_NORMAL, "If you have difficulties getting the token via the mobile browser, please enter the following link:\" http://www.flickr.com/auth-<FLICKR_APP_ID>Write\" using your desktop browser.",
                                "If you have difficulties getting the token via the mobile browser, please enter the following link:\" http://www.flickr.com/auth-<FLICKR_APP_ID>Write\" using your desktop browser.",
                                ComponentDefinitionStyle.PLAIN_SMALL,
                                        applicationScheme.focusedTextColor, canvasWidth - ( 2 * componentRelativePosition[0][0] ), ( canvasHeight * 44 ) / 100, x,
                                y, true, false, null, null, null, null ) );
                ops=null;
                }
            }
        return y;
        }

    /**
     * This function adds the components for setting the user application
     * password
     * 
     * @param componentRelativePosition -
     *            Defines the relative position of the components to be placed
     * @return the Y-position of the last added component
     * 
     * @throws MyzenException -
     *             when building the components fails
     */
    private int addComponentsApplicationChangePassword( final int componentRelativePosition[][], Operation ops )
            throws MyzenException
        {
        int x = componentRelativePosition[0][0];
        int y = componentRelativePosition[0][1];
        Label labelPassword = new Label( "password", " Current Password", ComponentDefinitionStyle.BOLD_SMALL,
                                applicationScheme.focusedTextColor, x, y, false, Label.LABEL_TYPE_SIMPLE, -1 );
        componentVector.addElement( labelPassword );
        y += componentRelativePosition[2][1];
        CustomTextField passwordField = new CustomTextField( "old_password", ( byte )5,
                null, limitCustomField, 255, x, y, imageArray[1].getWidth(), imageArray[1].getHeight(), imageArray[1], true, true, imageArray[14], -1,
                ( byte )1 );
        componentVector.addElement( passwordField );
        y += componentRelativePosition[1][1];
        labelPassword = new Label( "password", "New Password", ComponentDefinitionStyle.BOLD_SMALL,
                applicationScheme.focusedTextColor, x, y, false, Label.LABEL_TYPE_SIMPLE, -1 );
        componentVector.addElement( labelPassword );
        y += componentRelativePosition[2][1];
        passwordField = new CustomTextField( "new_password", ( byte )5, null,
                limitCustomField, 255, x, y, imageArray[1].getWidth(), imageArray[1].getHeight(), imageArray[1], true, true, imageArray[14], -1,
                ( byte )1 );
        componentVector.addElement( passwordField );
        y += componentRelativePosition[1][1];
        labelPassword = new Label( "password", "Re-enter Password", ComponentDefinitionStyle.BOLD_SMALL,
                applicationScheme.focusedTextColor, x, y, false, Label.LABEL_TYPE_SIMPLE, -1 );
        componentVector.addElement( labelPassword );
        y += componentRelativePosition[2][1];
        passwordField = new CustomTextField( "new_password", ( byte )5, null,
                limitCustomField, 255, x, y, imageArray[1].getWidth(), imageArray[1].getHeight(), imageArray[1], true, true, imageArray[14], -1,
                ( byte )1 );
        componentVector.addElement( passwordField );
        x += componentRelativePosition[3][0];
        y += componentRelativePosition[1][1];
        Operation changePassword = new Operation( ( byte )0, false, null );
        componentVector.addElement( new ImageComponent( ( byte )0, "Save", "Save", imageArray[2],
                ComponentDefinitionStyle.BOLD_SMALL, applicationScheme.textColor, changePassword, imageArray[2].getWidth(),
                imageArray[2].getHeight(), x, y, true, imageArray[3], imageArray[3],
                applicationScheme.focusedTextColor ));
        return y;
        }

    /**
     * This function created the components for the upload details screen which
     * is supposed to show the details for the particular community along with
     * the save button
     * 
     * @param componentRelativePosition -
     *            Defines the relative position of the components to be placed
     * @return the Y-position of the last added component
     * 
     * @throws MyzenException -
     *             when building the components fails
     */
    private synchronized int addComponentsUploadDetailsScreen( int componentRelativePosition[][], Operation ops )
        throws MyzenException
        {
        int x = 0;
        int y = 0;
        x = componentRelativePosition[0][0];
        y = componentRelativePosition[0][1];
        Option opt =  CacheDBManager.getInstance().getUploadOptionForACommunity( ( ( Long )ops.getValue( "com_id" ) ).longValue() );
        /* Now adding all the data to the vector */
        if( opt.criteriaDescriptor != null )
            {
            Vector criteriaDescriptor = opt.criteriaDescriptor;
            for( int i = 0; i < criteriaDescriptor.size(); i++ )
                {
                int index = ( ( String )criteriaDescriptor.elementAt( i ) ).indexOf( ":" );
                int length = ( ( String )criteriaDescriptor.elementAt( i ) ).length();
                
                String value = ( ( String )criteriaDescriptor.elementAt( i ) ).substring( ( index + 1 ), length );
                String key = ( ( String )criteriaDescriptor.elementAt( i ) ).substring( 0, index );
                
                Label label = new Label( value, value, ComponentDefinitionStyle.BOLD_SMALL,
                        applicationScheme.focusedTextColor, x, y, false, Label.LABEL_TYPE_SIMPLE, -1 );
                
                componentVector.addElement( label );
                String initialString = null;
                
                Hashtable hashtable =  CacheDBManager.getInstance().getMetaInfForMainContent( ( ( Long )ops.getValue( "content_id" ) ).longValue() );
                if( hashtable != null )
                    {
                    if( hashtable.containsKey( key ) )
                        {
                        initialString = ( String )hashtable.get( key );
                        }
                    }
                
                y += componentRelativePosition[0][1];
                CustomTextField customTextField = new CustomTextField( key, ( byte )5, initialString,
                        limitCustomField, 255, x, y, imageArray[1].getWidth(), imageArray[1].getHeight(), 
                            imageArray[1], true, true, imageArray[14], -1, ( byte )0);
                
                componentVector.addElement( customTextField );
                y += componentRelativePosition[0][1];
                }
            
            }
        if( opt.permission != null )
            {
            }
        x += componentRelativePosition[2][0];
        y += componentRelativePosition[0][1];
        
        /* Finally adding the save button */
        Operation op = new Operation( ( byte )43, true, ops.params );
        componentVector.addElement( new ImageComponent( ( byte )0, "Save", "Save", imageArray[2],
                ComponentDefinitionStyle.PLAIN_SMALL, applicationScheme.textColor, op, imageArray[2].getWidth(),
                imageArray[2].getHeight(), x, y, true, imageArray[3], imageArray[3],
                applicationScheme.focusedTextColor ));
        return y;
        }

    /**
     * This function created the components for the upload settings screen which
     * is supposed to show the upload information for the particular community
     * along with the save button
     * 
     * @param componentRelativePosition -
     *            Defines the relative position of the components to be placed
     * @return the Y-position of the last added component
     * 
     * @throws MyzenException -
     *             when building the components fails
     */
    private synchronized int addComponentsUploadSettingScreen( final int componentRelativePosition[][],
            Operation ops, boolean hasLoginScreenAppearedBefore
            )
        throws MyzenException
        {
        int x = componentRelativePosition[0][0];
        int y = componentRelativePosition[0][1];
        long comId =  ( ( Long )ops.getValue( "com_id" ) ).longValue();
        Community comObj =  CacheDBManager.getInstance().getCommunityFromId( comId, true );

        headerOfScreen = comObj.title;
        boolean isCommLoggedIn =  CacheDBManager.getInstance().isLoggedIn( comId );
        if( !isCommLoggedIn && !hasLoginScreenAppearedBefore)
            {
            componentVector
                    .addElement( new TextArea(
                            TextArea.TYPE_NORMAL,
                            "To change the upload settings, please login to the community.",
                            "To change the upload settings, please login to the community.",
                            ComponentDefinitionStyle.PLAIN_SMALL,
                            applicationScheme.focusedTextColor, canvasWidth - (2 * componentRelativePosition[0][0]), 60, x, y, false, false, null, null, null, null ) );
            return y;
            }
        else
            {
            if( CacheDBManager.getInstance().isGivenOperationInProgress( ( byte )0,
                    comId ) )
                {
                componentVector
                        .addElement( new TextArea( TextArea.TYPE_NORMAL,
                                " Setting updations are in progress. ",
                                " Setting updations are in progress. ", ComponentDefinitionStyle.PLAIN_SMALL, applicationScheme.focusedTextColor,
                                canvasWidth - (2 * componentRelativePosition[0][0]), 60, x, y, false, false, null, null, null, null ) );
                return y;
                }
            else
                {
                String header = "Upload Settings";
                componentVector.addElement( new Label( header, header, x, y, false, Label.LABEL_TYPE_SIMPLE, -1 ) );
                SetAbleComponentGroup radioGroup = new SetAbleComponentGroup();
                byte setting =  CacheDBManager.getInstance().getCommunityFromId( ( ( Long )ops.getValue( "com_id" ) ).longValue(), true ).settings;
                y += componentRelativePosition[0][1];
                boolean settingFlag = ( setting & 2 ) <= 0 ? true : false;
                
                componentVector.addElement( new SetAbleComponent( "manual_upload", "Manual Upload",
                        ComponentDefinitionStyle.PLAIN_SMALL, settingFlag, radioGroup,
                                applicationScheme.textColor,imageArray[20], imageArray[19], x, y, true,
                        applicationScheme.focusedTextColor, canvasWidth, canvasWidth - x - 5 ) );
                y += componentRelativePosition[0][1];
                settingFlag = !settingFlag;
                componentVector.addElement( new SetAbleComponent( "auto_upload", "Automatic Upload",
                        ComponentDefinitionStyle.PLAIN_SMALL, settingFlag, radioGroup,0xFFFFFF,imageArray[20], imageArray[19], x, y, true,
                        applicationScheme.focusedTextColor, canvasWidth, canvasWidth - x - 5 ) );
                
                x += componentRelativePosition[1][0];
                y += componentRelativePosition[1][1];
                
                Hashtable params = new Hashtable();
                params.put( "com_id", ops.getValue( "com_id" ) );
                if(hasLoginScreenAppearedBefore == true)
                    {
                    Vector  v1 = comObj.token;
                    if(v1 != null)
                        {
                        for(int i = 0 ; i < v1.size();i++)
                            {
                            int index = ((String)v1.elementAt( i )).indexOf( ":" );
                            String key = ((String)v1.elementAt( i )).substring( 0, index );
                            Object value  = ops.getValue( key );
                            if(value != null)
                                {
                                params.put( key, value );
                                }
                            }
                        }
                    params.put( "is_upload_settings_after_login","true" );
                    }
                Operation op = new Operation( ( byte )0, false,
                        params );
                componentVector.addElement( new ImageComponent( ( byte )0, "Save", "Save", imageArray[2],
                        ComponentDefinitionStyle.PLAIN_SMALL, applicationScheme.textColor, op, imageArray[2].getWidth(),
                        imageArray[2].getHeight(), x, y, true, imageArray[3], imageArray[3],
                        applicationScheme.focusedTextColor ));
                params = null;
                }
            }
        return y;
        }

    /**
     * This function creates the components for the "Add a channel" screen
     * which lists the communities available for subscription along with the
     * save button
     * 
     * @param componentRelativePosition
     *            Defines the relative position of the components to be placed
     * @return the Y-position of the last added component
     * 
     */
    private synchronized int addComponentsGetAvailableCommunities( int[][] componentRelativePosition )
        {
        int x = 0;
        int y = 0;
        Hashtable hash;
        Object availableCommunities[] = null;
        availableCommunities =  CacheDBManager.getInstance().getAllAvailableCommunities( ( byte )-1, true, true, false, false );
        headerOfScreen = "Add a channel";

        long[] availableComID = ( long[] )( long[] )availableCommunities[1];
        String[] availableComLablel = ( String[] )( String[] )availableCommunities[0];
        x = componentRelativePosition[0][0];
        y = componentRelativePosition[0][1];

        if( availableComID.length > 0 )
            {
            SetAbleComponentGroup radioGroup = new SetAbleComponentGroup();
            x = componentRelativePosition[0][0];
            y = componentRelativePosition[0][1];
            for( int i = 0; i < availableComID.length; i++ )
                {
                componentVector.addElement( new SetAbleComponent( "Add a channel", availableComLablel[i],
                        ComponentDefinitionStyle.PLAIN_SMALL, false, radioGroup,
                                applicationScheme.textColor,imageArray[20], imageArray[19], x, y,
                                true, applicationScheme.focusedTextColor, canvasWidth, canvasWidth - x - 5 ) );
                x += componentRelativePosition[1][0];
                y += componentRelativePosition[1][1];
                }
            hash = new Hashtable();
            hash.put( "com_ids", availableCommunities[1] );
            Operation op = new Operation( ( byte )22, false, hash );
            x += componentRelativePosition[4][0];
            y += componentRelativePosition[4][1];
            componentVector.addElement( new ImageComponent( ( byte )0, "submit", "Save", imageArray[2],
                    ComponentDefinitionStyle.BOLD_SMALL, applicationScheme.textColor, op, imageArray[2].getWidth(),
                    imageArray[2].getHeight(), x, y, true, imageArray[3], imageArray[3],
                    applicationScheme.focusedTextColor ));
            }
        else
            {
            String text = "There are no communities available for subscription.";

            componentVector
                    .addElement( new TextArea( TextArea.COMPONENT_TYPE_TEXTAREA,
                            text, text,ComponentDefinitionStyle.PLAIN_SMALL,
                            applicationScheme.focusedTextColor, canvasWidth - (2 * x), 90, x,
                            ( 35 * canvasHeight ) / 100, false, null, ( byte )-1, -1 ) );
            }

        return y;
        }
}
