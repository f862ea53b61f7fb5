/*
 * Keeps the local SQLite schema in line with a fixed list of table definitions, and inserts rows
 * built from maps. VerificaBanco works on starter._vsql, which must already be open. It walks
 * _tabelas in order: it creates each absent table with all its listed columns, adds any listed
 * column missing from an existing table, and finally makes sure CONFIGURACOES has a row.
 * InsertMaps works on the SQL passed in and writes one INSERT per map inside a single transaction.
 */
package coroa.comercial;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.sql.SQL;

import java.util.HashSet;

/**
 * Code module for the local database: inserting rows from maps, and making sure that the tables
 * and columns that the app uses exist.
 */
public class dbutils {
/**
 * Each table with the columns that the app reads, writes or indexes. The promoter visit tables and
 * some columns are created by main's own schema upgrades, which run after this check.
 */
private static final String[][] _tabelas = {
{"PARAMETROS","NOME TEXT PRIMARY KEY","VALOR TEXT DEFAULT ''"},
{"CONFIGURACOES","CD_USUARIO TEXT DEFAULT ''","DS_SENHA TEXT DEFAULT ''","TIPO_USUARIO TEXT DEFAULT ''","FILIAL TEXT DEFAULT ''",
"END_ACESSO TEXT DEFAULT ''","END_AMBIENTE TEXT DEFAULT ''","END_VERSAO TEXT DEFAULT ''","END_VERSAO_HOMOLOGACAO TEXT DEFAULT ''","ID_AMBIENTE TEXT DEFAULT ''"},
{"pedido","pedidoLocal INTEGER","cliente TEXT DEFAULT ''","operacaoVenda TEXT DEFAULT ''","operacao TEXT DEFAULT ''","dataPedidoLocal TEXT DEFAULT ''",
"horaPedidoLocal TEXT DEFAULT ''","totalPedido TEXT DEFAULT ''","observacao TEXT DEFAULT ''","ordemFornecimento TEXT DEFAULT ''","id_formaPg TEXT DEFAULT ''",
"tabelaPreco TEXT DEFAULT ''","condicaoPagto TEXT DEFAULT ''","dataEmbarque TEXT DEFAULT ''","naRota TEXT DEFAULT ''","pedidoOrigem TEXT DEFAULT ''",
"utilizaVerbaPagador TEXT DEFAULT ''","filial TEXT DEFAULT ''","onAndroid INTEGER DEFAULT 0","isDraft INTEGER DEFAULT 0","isProntaEntrega INTEGER DEFAULT 0",
"envioAutomatico TEXT DEFAULT ''"},
{"pedido_item","pedidoLocal INTEGER","sequencia TEXT DEFAULT ''","produto TEXT DEFAULT ''","preco TEXT DEFAULT ''","precoBase TEXT DEFAULT ''",
"quantidade TEXT DEFAULT ''","embalagem TEXT DEFAULT ''","qtEmbalagem TEXT DEFAULT ''","obs TEXT DEFAULT ''","sugestao TEXT DEFAULT ''","idCombo TEXT DEFAULT ''",
"seqCombo TEXT DEFAULT ''","distribuido TEXT DEFAULT ''","operacao TEXT DEFAULT ''"},
{"pedido_item_bonific","pedidoLocal INTEGER","sequencia TEXT DEFAULT ''","produto TEXT DEFAULT ''","preco TEXT DEFAULT ''","precoBase TEXT DEFAULT ''",
"quantidade TEXT DEFAULT ''","embalagem TEXT DEFAULT ''","qtEmbalagem TEXT DEFAULT ''","operacao TEXT DEFAULT ''","distribuido TEXT DEFAULT ''"},
{"pedido_item_distribuido","pedidoLocal INTEGER","chave TEXT DEFAULT ''","quantidade REAL DEFAULT 0"},
{"pedido_item_combo","pedidoLocal INTEGER","idCombo TEXT DEFAULT ''","qtCombo TEXT DEFAULT ''"},
{"pedido_aprovacao","pedidoLocal INTEGER","status TEXT DEFAULT ''","justificativa TEXT","pagador TEXT"},
{"visitas","cliente TEXT DEFAULT ''","data TEXT DEFAULT ''","motivo TEXT DEFAULT ''","pedido TEXT DEFAULT ''","latitude TEXT DEFAULT ''",
"longitude TEXT DEFAULT ''","observacao TEXT DEFAULT ''","naRota TEXT DEFAULT ''","enviado TEXT DEFAULT ''"},
{"pronta_entrega_estoque","produto INTEGER","saldoEstoque REAL"},
{"verba_hierarquia","vendedor TEXT","fornecedor TEXT","valor REAL"},
{"fornecedor","id INTEGER","nome TEXT DEFAULT ''"},
{"produto","idProduto INTEGER","fornecedor INTEGER","familia TEXT DEFAULT ''"},
{"historicopedidoitem","cliente INTEGER","produto INTEGER","dataPedido TEXT"},
{"cliente","idCliente INTEGER","latitude REAL","longitude REAL","cidade TEXT DEFAULT ''","tipologiaDesc TEXT DEFAULT ''"},
{"cliente_novo","id INTEGER"},
{"combo","id INTEGER","nome TEXT DEFAULT ''","quantidade REAL","valor REAL","familia TEXT DEFAULT ''","produto INTEGER"},
{"tabela_preco","id INTEGER"},
{"titulo_receber","id INTEGER"},
{"resumo_pedidos","id INTEGER"},
{"roteiro","id INTEGER"},
{"bloqueio_produto","produto INTEGER","equipe TEXT","cidade TEXT","fornecedor INTEGER","tipologiaDesc TEXT","cliente INTEGER"},
{"lista_produto","produto INTEGER","tabela TEXT","cidade TEXT","fornecedor INTEGER","tipologia TEXT"},
{"preco_base","produto INTEGER","tabela TEXT","embalagem TEXT"},
{"preco_rede","produto INTEGER","rede TEXT","embalagem TEXT"},
{"condicao_pag_tabela","id_condicao TEXT","id_tabela TEXT"},
{"condicao_pagamento","idCondicaoPagto TEXT"},
{"cliente_positivacao","cd_cliente INTEGER","cd_fornecedor INTEGER"},
{"bloqueio_combo","id_combo INTEGER","vendedor TEXT","cliente INTEGER","tipo TEXT"},
{"desconto_escalonado","cd_vendedor TEXT","cd_produto INTEGER","tabela TEXT","cd_familia TEXT","cd_equipe TEXT"},
{"produto_embalagem","produto INTEGER","embalagem TEXT"},
{"estoque","produto INTEGER","filial TEXT"}};
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Inserts one row per map (column names are the keys), all in one transaction.
 */
@SuppressWarnings("unchecked")
public static void  _insertmaps(BA _ba,SQL _sql,String _tabela,List _listofmaps) throws Exception{
// All inserts share one transaction. If any insert throws, TransactionSuccessful is skipped, and
// EndTransaction then rolls back the rows already written.
_sql.BeginTransaction();
try {
for (int _i = 0; _i < _listofmaps.getSize(); _i++) {
// Each list item must be a Map whose keys are column names; each map builds its own statement, so
// maps in one list may carry different keys.
java.util.Map<Object,Object> _m = (java.util.Map<Object,Object>) _listofmaps.Get(_i);
StringBuilder _colunas = new StringBuilder();
StringBuilder _valores = new StringBuilder();
// Columns and placeholders come from keySet(), and the bound values come from values() of the same
// unchanged map, which in the standard Map implementations follows the same order, keeping each
// value with its column.
for (Object _k : _m.keySet()) {
// Brackets let column names that contain spaces or are keywords work; for example, keys cliente
// and data give "[cliente], [data]" and "?, ?".
_colunas.append(_colunas.length()==0 ? "" : ", ").append("[").append(_k).append("]");
_valores.append(_valores.length()==0 ? "?" : ", ?");
}
_sql.ExecNonQuery2("INSERT INTO ["+_tabela+"] ("+_colunas+") VALUES ("+_valores+")",Common.ArrayToList(_m.values().toArray()));
}
// Reached only after every map was inserted without an exception.
_sql.TransactionSuccessful();
} finally {
_sql.EndTransaction();
}
}
/**
 * Creates each missing table and column, and the single CONFIGURACOES row (every text column '')
 * when the table is empty.
 */
public static void  _verifica_banco(BA _ba) throws Exception{
for (String[] _t : _tabelas) {
StringBuilder _colunas = new StringBuilder();
// Index 0 is the table name and the rest are column definitions; for example, {"fornecedor","id
// INTEGER","nome TEXT DEFAULT ''"} gives CREATE TABLE IF NOT EXISTS fornecedor (id INTEGER, nome
// TEXT DEFAULT '').
for (int _i = 1; _i < _t.length; _i++) _colunas.append(_i==1 ? "" : ", ").append(_t[_i]);
starter._vsql.ExecNonQuery("CREATE TABLE IF NOT EXISTS "+_t[0]+" ("+_colunas+")");
// Names are compared in lowercase because SQLite column names ignore case, so CD_USUARIO in the
// list matches cd_usuario in the table.
HashSet<String> _existentes = new HashSet<String>();
SQL.CursorWrapper _c = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), starter._vsql.ExecQuery("PRAGMA table_info("+_t[0]+")"));
for (int _i = 0; _i < _c.getRowCount(); _i++) {
_c.setPosition(_i);
_existentes.add(_c.GetString("name").toLowerCase(BA.cul));
}
_c.Close();
for (int _i = 1; _i < _t.length; _i++) {
// The column name is the first word of the definition, and a missing column is added with its full
// definition, default included; a table that was just created already has every column, so nothing
// is added to it.
if (!_existentes.contains(_t[_i].split(" ")[0].toLowerCase(BA.cul))) starter._vsql.ExecNonQuery("ALTER TABLE "+_t[0]+" ADD "+_t[_i]);
}
}
// The count comes back as a string; the row is inserted only when the table is empty, so repeated
// calls do not add more rows.
if (starter._vsql.ExecQuerySingleResult2("SELECT COUNT(*) FROM CONFIGURACOES",null).equals("0")) {
starter._vsql.ExecNonQuery("INSERT INTO CONFIGURACOES DEFAULT VALUES");
}
}
}
