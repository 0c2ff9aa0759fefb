/*
 * Pairs each operation name with an XML tag name, and finds an entry from its operation name.
 */
package br.edu.welvorix.lased.daf.utils.types;

public enum OpTypes {
	INICIAR_REGISTRO ("iniciarRegistro", "infRegistro"),
	CONFIRMAR_REGISTRO ("confirmarRegistro", "infConfRegistro"),
	REMOVER_REGISTRO ("removerRegistro", "infRemRegistro"),
	CONFIRMAR_REMOVER_REGISTRO ("confirmarRemoverRegistro", "infConfRemRegistro"),
	SOLICITAR_CERTIFICADO ("solicitarCertificado","infCertificado"),
	OBTER_RESULTADO_AUTORIZACAO ("obterResultadoAutorizacao","infAutorizacao"),
	CONSULTAR_VERSAO_SB ("consultarVersaoSB","infConsVersaoSB"),
	CONSULTAR_DISPOSITIVO("consultarDispositivo", "infSituacao"),
	AVISAR_EXTRAVIO("avisarExtravio", "infExtravio"),
	SOLICITAR_CHAVE_PAF("solicitarChavePAF", "infChavePAF"),
	ALTERAR_MODO_OPERACAO("alterarModoOperacao", "infModoOperacao"),
	CONFIRMAR_MODO_OPERACAO("confirmarModoOperacao", "infConfModoOperacao"),
	INFORMAR_CERTIFICADO("informarCertificado", "infoCertificado");
	
	/**
	 * Holds the operation name, which differs from the enum's own name(): INICIAR_REGISTRO.name is
	 * "iniciarRegistro", while name() gives "INICIAR_REGISTRO".
	 */
	public final String name;
	public final String tagInf;
	
	private OpTypes(String n, String t) {
		name = n;
		tagInf = t;
	}
	
	/**
	 * Scans values() in declaration order and compares exactly, case included. A null argument
	 * throws NullPointerException, and a name with no match throws IllegalArgumentException.
	 */
	public static OpTypes getByName(String name) {
		for (OpTypes op : values()) {
			if (name.equals(op.name))
				return op;
		}
		
		throw new IllegalArgumentException("Nome de operação inválido.");
	}
}
