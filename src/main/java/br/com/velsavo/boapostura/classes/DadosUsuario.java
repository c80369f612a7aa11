/*
 * Keeps a user's profile and app flags in memory and mirrors them to the private SharedPreferences
 * file "UserInfo". The constructor loads every stored key through RetornaDados, so the getters
 * reflect the file right after construction. Plain setters change only the in-memory field, and
 * GravaDados then writes the profile in one commit. The flag setters and setCodigoUsuario instead
 * commit their single key at once. The three *Desc fields are never written to or read from the
 * file, so they last only as long as the object.
 */
package br.com.velsavo.boapostura.classes;

import android.content.Context;
import android.content.SharedPreferences;

public class DadosUsuario {
    
    private  Context   _myCtx;
    private  String    _nome               = "";
    private  String    _telefone           = "";
	private  String    _email              = "";
	private  String    _crefito            = "";
	private  Integer   _crefitoEstado      = 0;
    private  String    _crefitoEstadoDesc  = "";
	private  String    _crm                = "";
	private  Integer   _crmEstado          = 0;
	private  String    _crmEstadoDesc      = "";
	private  Integer   _estado             = 0;
	private  String    _estadoDesc         = "";  
	private  String    _cidade             = "";  
	/**
	 * These Boolean fields and the two below have no initial value; if RetornaDados throws before
	 * reaching them, they stay null, and unboxing them then throws.
	 */
	private  Boolean   _dadosInformados;  
	private  Boolean   _usuarioCadastrado;  
	private  Boolean   _usuarioAtivado;  
	private  String    _codUsuario         = "";
	private  String    _foto1              = ""; 
	private  String    _foto2              = ""; 
	private  String    _primeiraVez; 
	private  Boolean   _instrUsoCaptFotoLadoCostas; 

    public  DadosUsuario(Context ctx){
        _myCtx = ctx;
        this.RetornaDados();
    }
    
    /**
     * Writes the profile fields and sets UsuarioCadastrado and DadosInformados to true, in the
     * file and in memory. PrimeiraVez, UsuarioAtivado and the photo-instruction flag keep their
     * stored values. If an exception is thrown before commit, the file is unchanged and both flags
     * become false in memory only.
     */
    public void GravaDados(){
        SharedPreferences uInfo;
        try{
            uInfo = _myCtx.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = uInfo.edit();
            editor.putString("Nome", _nome);
            editor.putString("Telefone", _telefone);
            editor.putString("Email", _email);
            editor.putString("Crefito", _crefito);
            editor.putInt("CrefitoEstado", _crefitoEstado);
            editor.putString("Crm", _crm);
            editor.putInt("CrmEstado", _crmEstado);
            editor.putInt("Estado", _estado);
            editor.putString("Cidade", _cidade);
            editor.putString("CodUsuario", _codUsuario);
            editor.putString("Foto1", _foto1);
            editor.putString("Foto2", _foto2);
            editor.putBoolean("UsuarioCadastrado", true);
            editor.putBoolean("DadosInformados", true);
            // commit writes synchronously and returns a success flag, which is ignored here.
            editor.commit();
            _dadosInformados = true;
            _usuarioCadastrado = true;
             
        }catch(Exception ex){
            _dadosInformados = false;
            _usuarioCadastrado = false;
        }
            
    }
    /**
     * Reloads every stored key into the fields, using empty, 0 or false for missing keys, and
     * returns this. On an exception it returns null, and the fields read so far keep their new
     * values.
     */
    public  DadosUsuario RetornaDados(){
        SharedPreferences uInfo;
        DadosUsuario usuario = this;
        try{
            uInfo = _myCtx.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            _nome = uInfo.getString("Nome", "");
            _telefone = uInfo.getString("Telefone", "");
            _email = uInfo.getString("Email", "");
            _crefito = uInfo.getString("Crefito", "");
            _crefitoEstado = uInfo.getInt("CrefitoEstado", 0);
            _crm = uInfo.getString("Crm", "");
            _crmEstado = uInfo.getInt("CrmEstado", 0);
            _estado = uInfo.getInt("Estado", 0);
            _cidade = uInfo.getString("Cidade", "");
            _codUsuario = uInfo.getString("CodUsuario", "");
            _foto1 = uInfo.getString("Foto1", "");
            _foto2 = uInfo.getString("Foto2", "");
            _primeiraVez = uInfo.getString("PrimeiraVez", "");
            _instrUsoCaptFotoLadoCostas = uInfo.getBoolean("instrUsoCaptFotoLadoCostas", false);
            _dadosInformados = uInfo.getBoolean("DadosInformados", false);
            _usuarioCadastrado = uInfo.getBoolean("UsuarioCadastrado", false);
            _usuarioAtivado  = uInfo.getBoolean("UsuarioAtivado", false);
            
        }catch(Exception ex){
            usuario = null;
        }
        
        return usuario;
    }
    
    /**
     * Resets every stored key except PrimeiraVez to empty, 0 or false. In memory only the four
     * Boolean flags are reset; name, email and the other strings keep their values until
     * RetornaDados runs again.
     */
    public void LimpaDados(){
        SharedPreferences uInfo;
        try{
            uInfo = _myCtx.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = uInfo.edit();
            editor.putString("Nome", "");
            editor.putString("Telefone", "");
            editor.putString("Email", "");
            editor.putString("Crefito", "");
            editor.putInt("CrefitoEstado", 0);
            editor.putString("Crm", "");
            editor.putInt("CrmEstado", 0);
            editor.putInt("Estado", 0);
            editor.putString("Cidade", "");
            editor.putString("CodUsuario", "");
            editor.putString("Foto1", ""); 
            editor.putString("Foto2", ""); 
            editor.putBoolean("instrUsoCaptFotoLadoCostas",false);
            editor.putBoolean("UsuarioCadastrado", false);
            editor.putBoolean("DadosInformados", false);
            editor.putBoolean("UsuarioAtivado",false);
            editor.commit();
            _instrUsoCaptFotoLadoCostas = false;
            _usuarioAtivado = false;
            _dadosInformados = false;
            _usuarioCadastrado = false;
             
        }catch(Exception ex){
            ex.printStackTrace();
        } 
    }
    
    public Context getCtx() {
        return _myCtx;
    }

    public void setCtx(Context _myCtx) {
        this._myCtx = _myCtx;
    }
    
    public String getNome() {
        return _nome;
    }

    /**
     * Photos, like the other plain setters, reach the file only on the next GravaDados.
     */
    public void setFoto1(String foto) {
        _foto1 = foto;
    }      
    public void setFoto2(String foto) {
        _foto2 = foto;
    }     
    
    public void setNome(String nome) {
        _nome = nome;
    }

    public String getTelefone() {
        return _telefone;
    }

    public void setTelefone(String telefone) {
        _telefone = telefone;
    }

    public String getEmail() {
        return _email;
    }

    public void setEmail(String email) {
        _email = email;
    }

    public String getCrefito() {
        return _crefito;
    }

    public void setCrefito(String crefito) {
        _crefito = crefito;
    }

    public Integer getCrefitoEstado() {
        return _crefitoEstado;
    }

    public void setCrefitoEstado(Integer crefitoEstado) {
        _crefitoEstado = crefitoEstado;
    }
    
    public void setCrefitoEstadoDesc(String crefitoEstadoDesc) {
        _crefitoEstadoDesc = crefitoEstadoDesc;
    } 
    
    public String getCrefitoEstadoDesc() {
        return _crefitoEstadoDesc;
    }     

    public String getCrm() {
        return _crm;
    }

    public void setCrm(String crm) {
        _crm = crm;
    }

    public Integer getCrmEstado() {
        return _crmEstado;
    }

    public void setCrmEstado(Integer crmEstado) {
        _crmEstado = crmEstado;
    }
    
    public void setCrmEstadoDesc(String crmEstadoDesc) {
        _crmEstadoDesc = crmEstadoDesc;
    } 
    
    public String getCrmEstadoDesc() {
        return _crmEstadoDesc;
    } 

    public Integer getEstado() {
        return _estado;
    } 
    
    public String getEstadoDesc() {
        return _estadoDesc;
    } 
    
    public String getFoto1() {
        return _foto1;
    }    
    
    public String getFoto2() {
        return _foto2;
    } 

    public void setEstado(Integer estado) {
        _estado = estado;
    }
    
    /**
     * Memory-only. EnviaEmail's activation message reads getEstadoDesc, so the value must be set
     * on that same object before sending.
     */
    public void setEstadoDesc(String estado) {
        _estadoDesc = estado;
    } 
    
    public String getCidade() {
        return _cidade;
    }

    public void setCidade(String cidade) {
        _cidade = cidade;
    }

    public Boolean getDadosInformados() {
        return _dadosInformados;
    }

    public Boolean getUsuarioCadastrado() {
        return _usuarioCadastrado;
    }
    
    public String getPrimeiraVez() {
        return _primeiraVez;
    }

    public Boolean getInstrUsoCaptFotoLadoCostas() {
        return _instrUsoCaptFotoLadoCostas;
    }

    /**
     * Unlike the other committing setters, this updates the field even when writing to the file
     * failed.
     */
    public void setUsuarioCadastrado(Boolean usuarioCadastrado) {
        SharedPreferences uInfo;
        try{
                uInfo = _myCtx.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = uInfo.edit();
                editor.putBoolean("UsuarioCadastrado", usuarioCadastrado);
                editor.commit();
                 
        }catch(Exception ex){
           ex.printStackTrace();
        } 
        _usuarioCadastrado = usuarioCadastrado;
    }
    
    public String getCodigoUsuario(){
        return _codUsuario;
    }
    
    /**
     * Derives the code from the email. CocSen yields three digits per character, so the first five
     * digits are the first character's three plus the first two of the second character's. A
     * one-character email gives a three-digit code, and an empty email gives an empty one. If
     * CocSen throws, the stored code is left unchanged.
     */
    public void setCodigoUsuario(){
        
        try{
            String codUsuario = Cripto.CocSen(_email);
            if (codUsuario.length()>5)
                codUsuario = codUsuario.substring(0, 5);
             else
                codUsuario = codUsuario.substring(0, codUsuario.length());
            
            setCodigoUsuario(codUsuario);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Commits the code to the file and updates the field only after that succeeds.
     */
    public void setCodigoUsuario(String pCodUsuario){
        SharedPreferences uInfo;
        try{
                uInfo = _myCtx.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = uInfo.edit();
                editor.putString("CodUsuario", pCodUsuario);  
                editor.commit();
                _codUsuario = pCodUsuario;
                 
        }catch(Exception ex){
           ex.printStackTrace();
        }
    }

    public Boolean getUsuarioAtivado() {
        return _usuarioAtivado;
    }

    /**
     * PrimeiraVez changes only through this setter: GravaDados does not write it, and LimpaDados
     * does not clear it.
     */
    public void setPrimeiraVez(String primeiraVez) {
        SharedPreferences uInfo;
        try{
                uInfo = _myCtx.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = uInfo.edit();
                editor.putString("PrimeiraVez", primeiraVez);
                editor.commit();
                _primeiraVez = primeiraVez;
                 
        }catch(Exception ex){
           ex.printStackTrace();
        } 
    }

    public void setInstrUsoCaptFotoLadoCostas(Boolean instrUsoCaptFotoLadoCostas) {
        SharedPreferences uInfo;
        try{
                uInfo = _myCtx.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = uInfo.edit();
                editor.putBoolean("instrUsoCaptFotoLadoCostas", instrUsoCaptFotoLadoCostas);
                editor.commit();
                _instrUsoCaptFotoLadoCostas = instrUsoCaptFotoLadoCostas;
                 
        }catch(Exception ex){
           ex.printStackTrace();
        } 
    }

    /**
     * UsuarioAtivado is written only here and cleared by LimpaDados; GravaDados leaves it
     * untouched.
     */
    public void setUsuarioAtivado(Boolean usuarioAtivado) {
        SharedPreferences uInfo;
        try{
            uInfo = _myCtx.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = uInfo.edit();
            editor.putBoolean("UsuarioAtivado", usuarioAtivado);
            editor.commit();
            _usuarioAtivado = usuarioAtivado;
        }catch(Exception ex){
           ex.printStackTrace();
        }
    }
    
    

}
