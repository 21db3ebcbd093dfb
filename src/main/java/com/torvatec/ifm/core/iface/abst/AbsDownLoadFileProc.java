/*
 * Base class whose process method copies a DownLoadBean's input stream into a local file and posts
 * a progress runnable to the bean's activity after each chunk; subclasses supply updateProg. The
 * save directory comes from the field, else a system property, else a downloads folder named after
 * the application on the SD card path. The file name comes from getSaveFileName, else the bean's
 * URL-decoded file name.
 */
package com.torvatec.ifm.core.iface.abst;

import com.torvatec.ifm.core.iface.IDownLoadFileProc;
import com.torvatec.ifm.core.process.bean.DownLoadBean;
import com.torvatec.ifm.core.runnable.FmDownLoadFileRunnable;
import com.torvatec.ifm.core.util.CoreUtil;
import com.torvatec.ifm.core.util.FmUtil;
import com.torvatec.ifm.core.util.PropertiesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

public abstract class AbsDownLoadFileProc implements IDownLoadFileProc {
	private String downLoadFileSavePath;//文件保存路径
	
	/**
	 * @return the downLoadFileSavePath
	 */
	public String getDownLoadFileSavePath() {
		return downLoadFileSavePath;
	}
	/**
	 * @param downLoadFileSavePath the downLoadFileSavePath to set
	 */
	public void setDownLoadFileSavePath(String downLoadFileSavePath) {
		this.downLoadFileSavePath = downLoadFileSavePath;
	}
	/**
	 * 
	 * @param downLoadFileSavePath
	 */
	public AbsDownLoadFileProc(String downLoadFileSavePath) {
		this.downLoadFileSavePath = downLoadFileSavePath;
	}

	public AbsDownLoadFileProc() {
		super();
	}

	/**
	 * 下载文件并保存到本地
	 * @param bean 下载信息
	 * @return 文件在本地磁盘的File 对象
	 */
	public File process(final DownLoadBean bean) throws Exception {
		File file = null;
		FileOutputStream fos = null;
		String path = downLoadFileSavePath;
		if(path == null || path.trim().length() ==0){
			path =PropertiesUtil.getSysProValue("iFinMobile.download.file.defsavepath");
			if(path == null || path.trim().length() ==0)
				path  = FmUtil.getSdcardPath()+"/"+ CoreUtil.getApplicationName()+"/downloads/";//默认下载文件路径
		}
		if(path == null){
			if(fos !=null){
				try {
					fos.close();
				} catch (Exception e) {
					//do nothing
				}
			}
			return file;
		}
		try {		
			File dir = new File(path);
			if(!dir.exists())
				dir.mkdirs();
			String fileName = getSaveFileName(bean);
			if(fileName == null || fileName.trim().length() ==0)
				fileName = URLDecoder.decode(bean.getFileName(),"UTF-8");
			else{
				// A name with no dot after its first character gets the bean's extension: "report"
				// with extension "pdf" becomes "report.pdf", and ".cfg" becomes ".cfg.pdf".
				if(fileName.lastIndexOf(".") <=0)
					fileName +="."+bean.getFileExt();
			}
			file = new File(dir, fileName);
			String dirPath = dir.getCanonicalPath();
			if(!dirPath.endsWith(File.separator))
				dirPath += File.separator;
			// Rejects names that resolve outside the directory, such as "../x"; the trailing
			// separator added above stops a sibling like "downloads2" from passing the prefix test
			// for "downloads".
			if(!file.getCanonicalPath().startsWith(dirPath))
				throw new IOException("Invalid file name: " + fileName);
			// An existing file is deleted and then reopened below, so append mode still starts
			// from an empty file.
			if(file.exists()){ //如果文件存在删除
				file.delete();
			}else
				file.createNewFile();
			//创建写数据的流  
			fos = new FileOutputStream(file,true);
			byte[]buffer = new byte[1024];
			int n=-1;
			InputStream is = bean.getIn();
			int i = 0;
			while((n=is.read(buffer, 0, buffer.length))!=-1){  
				fos.write(buffer, 0, n);//先创建,在追加数据
				fos.flush();//写文件要关流和刷新
				// i is the running byte total, so when each read fills the buffer a 3000-byte
				// stream reports 1024, 2048 and 3000.
				i +=n;
				bean.getCurrentActivity().runOnUiThread(new FmDownLoadFileRunnable(this, fileName, bean, bean.getContentLength(), i));
			}
		} catch (Exception e) {
			throw e;
		}finally {  
			if(fos != null){
				try {
					fos.close();
				} catch (Exception e) {
					//do nothing
				}
			}
		}  
		return file;  
	}
	public abstract void updateProg(final DownLoadBean bean,  String fileName,int tot, int cur); 
}
