/*
 * Holds the references every popup shares: the stage, the asset loader, the session and a
 * translation bundle chosen from the session's current locale key. Subclasses get their root
 * LogicGroup through init and build their content into it. showBanner shows a short message as a
 * framed, wrapped label on the stage's effect layer, slides it down, holds it for two seconds,
 * slides it back up and removes it.
 */
package app.screen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import model.Session;

import sdk.extend.GameStage;
import sdk.utils.AssetLoader;
import sdk.utils.component.AlignGroup;
import sdk.utils.component.LogicGroup;
import sdk.utils.protocols.LogicAdapter;

//Lớp lưu tạm các hàm sử dụng chung

public class BasePopup extends LogicAdapter {

	//-----------------------------
	//------ prop --------
	//-----------------------------
	LogicGroup root;
	GameStage context;
	AssetLoader services;
	Session session;
	/**
	 * Loaded once here from the locale key; subclasses replace it when they handle
	 * "locale_change".
	 */
	I18NBundle bundle;
	
	//-----------------------------
	//------ constructor --------
	//-----------------------------
	public BasePopup(GameStage c, AssetLoader s, Session ses) {
		this.context = c;
		this.services = s;
		//---------------
		this.session = ses;
		this.bundle = s.getI18NBundle(ses.setting.getI18nKey());
	}
	
	//-----------------------------
	//------ methods --------
	//-----------------------------
	public void showBanner(String txt) {
		// This local root shadows the field, so the banner is its own 676x180 group and the
		// popup's root is not touched.
		AlignGroup root = services.alignGroup(676, 180);
		services.img().nPatch("com_nine", 40, 40, 40, 40).size(676, 180)
		.group(root, 0, 0, Align.center)
		.build();
		//----subtitle
		Label subtitle = services.lbl()
		.font("arial_uni_50").fontScale(0.6f).textAlign(Align.center).textWrap(true).text(txt)
		.group(root)
		.build();
		// The wrap width is 90% of the banner, 676 * 0.9 = 608.4, which leaves a margin on each
		// side of the frame.
		subtitle.setWidth(root.getWidth()*0.9f);
		subtitle.setPosition(root.getX(1), root.getY(1), Align.center);
		
		
		//----add ani
		context.effectLayer.addActor(root,0,-180, Align.center | Align.top);
		
		// Timeline: 0.2s swing down to 200 below the stage top, 2s hold, 0.2s swing back to the
		// top edge, then removeActor takes the banner off the layer, so each banner lives about
		// 2.4s.
		root.addAction(sequence(
			moveTo(root.getX(),context.getHeight()-200,0.2f,Interpolation.swingOut)
			,delay(2)
			,moveTo(root.getX(),context.getHeight(),0.2f,Interpolation.swingIn)
			,Actions.removeActor()
		));
		
	}
	

	//-----------------------------
	//------ LogicAdapter --------
	//-----------------------------
	
	@Override
	public void init(LogicGroup dg) {
		// root is only set here, so subclass code that uses root must run after init.
		this.root = dg;
	}

}
